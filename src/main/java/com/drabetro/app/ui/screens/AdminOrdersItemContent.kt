/*
 * Builds the admin order list as items inside a lazy list's scope, one bordered card per Order.
 * Each card shows a shortened id, the phone, the address, the item count with the price, and a row
 * of status chips built from STATUS_OPTIONS. Tapping a chip only hands the new status to the view
 * model. The highlight comes from o.status in the list passed in, so it moves once the caller
 * supplies updated orders.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.data.Order
import com.drabetro.app.ui.theme.bg
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel

// One card per order, with a chip for each status that sets the order's status when tapped.
fun LazyListScope.adminOrderItems(orders: List<Order>, vm: StoreViewModel) {
    items(orders) { o ->
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).border(1.dp, line, RoundedCornerShape(16.dp)).padding(14.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // takeLast(6) keeps the final six characters, so an id of "abc123xyz" shows as
                // "123xyz". Ids shorter than six characters appear whole.
                Text("سفارش #${o.id.takeLast(6)}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = ink)
                Text(toFa(o.phone), fontSize = 11.sp, color = sub)
            }
            Spacer(Modifier.height(6.dp))
            // Addresses longer than two lines are cut off here.
            Text(o.address, fontSize = 11.sp, color = sub, maxLines = 2)
            Spacer(Modifier.height(6.dp))
            // The count adds up quantities, not line entries: quantities 2 and 3 show 5, and an
            // empty items list shows 0. The price is o.total as stored, not recomputed from the
            // items.
            Text("${toFa(o.items.sumOf { it.qty })} کالا · ${toman(o.total)}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = ink)
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                STATUS_OPTIONS.forEach { s ->
                    val active = o.status == s
                    Box(modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(if (active) green else bg).clickable {
                        // The guard means tapping the already-highlighted chip sends nothing to
                        // the view model.
                        if (!active) vm.setOrderStatus(o.id, s)
                    }.padding(horizontal = 10.dp, vertical = 6.dp)) {
                        Text(s, fontSize = 10.sp, fontWeight = FontWeight.Bold, color = if (active) cardWhite else sub)
                    }
                }
            }
        }
    }
}
