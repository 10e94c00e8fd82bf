/*
 * Draws vm.categories as a horizontally scrolling row of narrow tiles, each an emoji box above a
 * name of up to two lines. Each tile's click handler is a HomeCategoryClick built for that
 * category, so a tap passes the category id to vm.openCategory. The view model is read at
 * composition time, so the strip follows the current category list.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.viewmodel.StoreViewModel

/** Horizontal strip of category tiles; tapping a tile hands the category to the view model. */
internal class HomeCategoryStrip(private val vm: StoreViewModel) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Uneven padding leaves 18 dp above the tiles and 6 dp below, with 16 dp at both ends of
        // the scroll.
        LazyRow(
            contentPadding = PaddingValues(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // No key argument is given, so tiles are keyed by position and a reordered list
            // recomposes them by index.
            items(vm.categories) { c ->
                Column(
                    modifier = Modifier.width(60.dp)
                        .clickable(onClick = HomeCategoryClick(vm, c)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Colours this 54 dp box from the category's tint string through
                    // parseHexColor.
                    Box(
                        modifier = Modifier.size(54.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(parseHexColor(c.tint)),
                        contentAlignment = Alignment.Center,
                    ) { Text(c.emoji, fontSize = 22.sp) }
                    Spacer(Modifier.height(6.dp))
                    // At 60 dp wide and 9.5 sp, a name longer than two lines is cut off after the
                    // second line.
                    Text(
                        c.name, color = ink, fontSize = 9.5.sp,
                        fontWeight = FontWeight.Medium, textAlign = TextAlign.Center,
                        maxLines = 2,
                    )
                }
            }
        }
    }
}
