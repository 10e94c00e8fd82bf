/*
 * Builds the categories tab as a fixed header bar over a scrolling grid. On each composition it
 * reads vm.categories and vm.products and groups the categories into rows of three. Each tile
 * counts the products whose catId matches its id, and a tap passes that id to vm.openCategory. The
 * last row is padded with empty weighted spacers so that its tiles keep one third of the width.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

/** The categories tab: one tile per category, three to a row; a tile opens its product list. */
@Composable
fun CategoriesScreen(vm: StoreViewModel) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
            Text("دسته‌بندی‌ها", color = ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // weight(1f) gives the grid the height left under the header, so only this column scrolls
        // and the header stays put.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // chunked(3) splits 7 categories into rows of 3, 3 and 1; an empty category list draws
            // no rows at all.
            vm.categories.chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each tile's count scans all products, so the work grows with the number of
                    // categories times the number of products.
                    row.forEach { c ->
                        val count = vm.products.count { it.catId == c.id }
                        Column(
                            Modifier.weight(1f).clip(RoundedCornerShape(16.dp)).background(cardWhite)
                                .border(1.dp, line, RoundedCornerShape(16.dp))
                                .clickable { vm.openCategory(c.id) }.padding(vertical = 14.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Box(
                                Modifier.size(54.dp).clip(RoundedCornerShape(16.dp)).background(parseHexColor(c.tint)),
                                contentAlignment = Alignment.Center,
                            ) { Text(c.emoji, fontSize = 24.sp) }
                            Spacer(Modifier.height(8.dp))
                            Text(c.name, color = parseHexColor(c.deep, ink), fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 2)
                            // Shows the per-category count computed above, passed through toFa.
                            Text("${toFa(count)} کالا", color = sub, fontSize = 10.sp)
                        }
                    }
                    // Fills a short row: a last row of 1 tile gets 2 weighted spacers, so that
                    // tile stays one third wide; full rows get none.
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}
