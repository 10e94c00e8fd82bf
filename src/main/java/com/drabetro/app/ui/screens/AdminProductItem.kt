/*
 * Draws one admin list row for a product. It looks up the product's category in the view model's
 * categories by catId, then shows an emoji tile tinted by that category, the product's name,
 * category name and formatted price, and edit and delete icons. Each icon gets a click handler
 * built from the same view model and product. The row keeps no state of its own and reads
 * vm.categories again on every recomposition.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.data.Product
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
internal fun AdminProductItem(
    p: Product,
    vm: StoreViewModel
) {
    // Linear search that returns the first category whose id equals p.catId, or null when none
    // matches; the tile colour and the category label below both fall back on that null.
    val cat = vm.categories.find { it.id == p.catId }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .border(1.dp, line, RoundedCornerShape(14.dp))
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(12.dp))
                // Category tint when present, otherwise the neutral line colour
                .background(cat?.tint?.let { parseHexColor(it) } ?: line),
            contentAlignment = Alignment.Center,
        ) {
            Text(p.emoji, fontSize = 22.sp)
        }
        Spacer(Modifier.width(10.dp))
        // Weight 1f gives this column all width left after the tile and icons, so the icons stay
        // at the right edge and a long name is cut to a single line.
        Column(Modifier.weight(1f)) {
            Text(p.name, color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                maxLines = 1)
            // An empty string when the category is missing keeps the row at three text lines.
            Text(cat?.name ?: "", color = sub, fontSize = 11.sp)
            Text(toman(p.price), color = green, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
        }
        // The handler comes from ProductSelectAction with the view model and this product;
        // contentDescription is the accessibility label.
        Icon(Icons.Filled.Edit, contentDescription = "ویرایش",
            tint = sub, modifier = Modifier.size(20.dp).clickable(onClick = ProductSelectAction(vm, p)))
        Spacer(Modifier.width(14.dp))
        // The 14dp spacer above separates the two touch targets.
        Icon(Icons.Filled.Delete, contentDescription = "حذف",
            tint = tomato, modifier = Modifier.size(20.dp).clickable(onClick = ProductDeleteAction(vm, p)))
    }
}
