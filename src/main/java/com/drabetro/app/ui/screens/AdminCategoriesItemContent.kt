/*
 * Draws one admin list row for the category at a given index: a tinted emoji tile, the category
 * name, then edit and delete icons at the far end. The class holds the category list and the view
 * model, so each row can build click actions tied to its own category. invoke is meant to be
 * called from a lazy list item with an index into that list.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.drabetro.app.data.Category
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * items and vm are fixed at construction, so rows always reflect the list that was passed in when
 * the instance was built.
 */
class AdminCategoriesItemContent(
    private val items: List<Category>,
    private val vm: StoreViewModel
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // index must lie in 0 until items.size, or the list lookup throws.
        val c = items[index]
        // Clip comes before background so the white fill follows the 14dp rounded shape. The
        // border reuses that shape so the outline matches, and padding comes last so content sits
        // 10dp inside it.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White)
                .border(1.dp, line, RoundedCornerShape(14.dp))
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 44dp tile filled with the category's tint, parsed from its hex string, with
            // the emoji centered.
            Box(
                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp))
                    .background(parseHexColor(c.tint)),
                contentAlignment = Alignment.Center
            ) { Text(c.emoji, fontSize = 20.sp) }
            Spacer(Modifier.width(10.dp))
            // Weight 1f gives the name all width left after the tile, spacers and icons, which
            // pushes both icons to the row's end.
            Text(c.name, color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Icon(
                Icons.Default.Edit, contentDescription = "ویرایش", tint = sub,
                modifier = Modifier.size(20.dp).clickable(onClick = OpenCategoryEditAction(vm, c))
            )
            Spacer(Modifier.width(14.dp))
            // The tap deletes this row's category straight away, with no extra step here.
            Icon(
                Icons.Default.Delete, contentDescription = "حذف", tint = tomato,
                modifier = Modifier.size(20.dp).clickable(onClick = DeleteCategoryAction(vm, c))
            )
        }
    }
}
