/*
 * Renders one deal card at a given index of an untyped list. It works out the shown price from the
 * product price and the optional discount percent, and shows a percent badge only when a discount
 * is present. The card's click is wired to a HomeDealClick that passes the product id to
 * vm.openProduct. A deal whose product is null composes nothing at all.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.data.Deal
import com.drabetro.app.ui.theme.Amber
import com.drabetro.app.ui.theme.CardWhite
import com.drabetro.app.ui.theme.Green
import com.drabetro.app.ui.theme.Ink
import com.drabetro.app.ui.theme.Tomato
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * HomeDealStrip passes vm.deals as items, and the lazy row supplies each index.
 */
class HomeDealItem(
    private val items: List<Any?>,
    private val vm: StoreViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Hard cast: every element reached by index must be a Deal, or this throws
        // ClassCastException.
        val d = items[index] as Deal
        // Deals without a product render nothing.
        val p = d.product ?: return
        // With price 45000 and discountPercent 15 this gives 45000 - 45000 * 15 / 100 = 45000 -
        // 6750 = 38250; with a null percent the full price is shown.
        val finalPrice = d.discountPercent?.let { p.price - p.price * it / 100 } ?: p.price
        // The whole 150 dp card is the click target, handled by a HomeDealClick created anew on
        // each composition.
        Column(
            modifier = Modifier
                .width(150.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(CardWhite)
                .border(1.dp, Amber, RoundedCornerShape(16.dp))
                .clickable(onClick = HomeDealClick(vm, p))
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(p.emoji, fontSize = 26.sp)
                // Tests for null only, so a discount of 0 still shows a badge.
                if (d.discountPercent != null) {
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(Tomato)
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            "${d.discountPercent}\u066a-",
                            color = CardWhite,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(
                p.name,
                color = Ink,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
            )
            Spacer(Modifier.height(6.dp))
            // Prints finalPrice rather than p.price, so the card shows the discounted amount.
            Text(
                toman(finalPrice),
                color = Green,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}
