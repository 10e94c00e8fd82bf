/*
 * Renders one order card at a lazy-list index. A header row holds a short order number and a
 * status pill, followed by the creation date with an item count, then the total. The status is
 * compared with one fixed text to choose between two colour schemes for the pill. The count is the
 * sum of item quantities, not the number of order lines.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.data.Order
import com.drabetro.app.ui.theme.amberDark
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman

/**
 * items is read only by index; an index past its end throws.
 */
class MyOrderItem(
    private val items: List<Order>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        // Exact string match: any other status text, even one that differs only in spacing, gets
        // the second colour scheme.
        val delivered = order.status == "تحویل شده"
        // Counts total units: lines with qty 2 and 3 give 5, not the line count 2.
        val qty = order.items.sumOf { it.qty }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .border(1.dp, line, RoundedCornerShape(16.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // takeLast(6) shows the last six characters of the id; an id shorter than six is
                // shown whole.
                Text(
                    "سفارش #${order.id.takeLast(6)}",
                    color = ink,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The pill's fill and its text colour below both follow the delivered flag, so
                // they always switch together.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(if (delivered) Color(0xFFE4F2E6) else Color(0xFFFBF1DC))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        order.status,
                        color = if (delivered) green else amberDark,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // take(10) keeps at most the first ten characters of createdAt, which is the date part
            // when the text starts with a yyyy-MM-dd date; shorter strings pass unchanged.
            Text(
                "${order.createdAt.take(10)} · ${toFa(qty)} کالا",
                color = sub,
                fontSize = 11.sp,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                toman(order.total),
                color = ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}
