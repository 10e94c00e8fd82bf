/*
 * Confirmation screen laid out as one centred column: a check badge, a heading and a note. When
 * vm.lastOrder is set, a summary card of that order follows, and two buttons come last. The first
 * button runs a GoHomeAction built for the view model, and the second passes "orders" to vm.goTab.
 * The summary is read from vm.lastOrder at composition time, so it shows whatever order the view
 * model holds at that moment.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.components.PriceRow
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel

/** Shown after an order is placed: the order vm.lastOrder, then home or the orders tab. */
@Composable
fun OrderSuccessScreen(vm: StoreViewModel) {
    // Read once into a local so that the null check below smart-casts it for the whole summary
    // card.
    val order = vm.lastOrder
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 64 dp circular badge with the check icon centred inside it.
        Box(Modifier.size(64.dp).background(green, CircleShape), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.Check, null, Modifier.size(30.dp), tint = cardWhite)
        }
        Spacer(Modifier.height(16.dp))
        Text("سفارش شما ثبت شد", color = ink, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(6.dp))
        Text("سفارش در بازه‌ای که انتخاب کردی تحویل داده می‌شود.", color = sub, fontSize = 12.sp, textAlign = TextAlign.Center)
        // With no last order, only the badge, the texts and the buttons show, still centred
        // vertically.
        if (order != null) {
            Spacer(Modifier.height(20.dp))
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardWhite)
                    .border(1.dp, line, RoundedCornerShape(16.dp)).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Same short form as the orders list: the last six characters of the id.
                PriceRow("شماره سفارش", "#${order.id.takeLast(6)}")
                PriceRow("وضعیت", order.status)
                // Counts units across all lines, so quantities 1, 1 and 4 give 6.
                PriceRow("تعداد کالا", toFa(order.items.sumOf { it.qty }))
                // Only this row passes bold = true.
                PriceRow("مبلغ کل", toman(order.total), bold = true)
                // The order's address text, shown under the price rows.
                Text(order.address, color = sub, fontSize = 11.sp)
            }
        }
        Spacer(Modifier.height(24.dp))
        // Primary button: its whole filled row is the click target, handled by a new GoHomeAction
        // on each composition.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(green)
                .clickable(onClick = GoHomeAction(vm)).padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
        ) { Text("بازگشت به خانه", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(10.dp))
        // Secondary outlined button that passes the fixed tab name "orders" to vm.goTab.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).border(1.dp, green, RoundedCornerShape(14.dp))
                .clickable { vm.goTab("orders") }.padding(vertical = 13.dp),
            horizontalArrangement = Arrangement.Center,
        ) { Text("پیگیری سفارش‌ها", color = green, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
    }
}
