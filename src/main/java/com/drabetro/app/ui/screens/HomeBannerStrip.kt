/*
 * Draws vm.banners as a horizontally scrolling row of fixed-width cards, each filled with the
 * banner's bg colour. Each card holds the title and subtitle stacked in a column, with the emoji
 * on the far side. The strip is called as a composable function object taking a lazy item scope.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.ui.theme.CardWhite
import com.drabetro.app.ui.theme.Green
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * Holds the view model so the strip reads the current banner list each time it composes.
 */
internal class HomeBannerStrip(private val vm: StoreViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 16 dp side padding insets the first and last cards while the row still scrolls edge
        // to edge.
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // No key is given, so Compose tracks the banner cards by their position in the list.
            items(vm.banners) { b ->
                Row(
                    modifier = Modifier.width(300.dp).clip(RoundedCornerShape(20.dp)).background(parseHexColor(b.bg, Green)).padding(horizontal = 18.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(b.title, color = CardWhite, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                        Spacer(Modifier.height(4.dp))
                        // Keeps CardWhite but at 0.85 alpha, so the subtitle reads as secondary to
                        // the title.
                        Text(b.sub, color = CardWhite.copy(alpha = 0.85f), fontSize = 11.5.sp)
                    }
                    // SpaceBetween on the row pushes the emoji to the far side from the text
                    // column.
                    Text(b.emoji, fontSize = 34.sp)
                }
            }
        }
    }
}
