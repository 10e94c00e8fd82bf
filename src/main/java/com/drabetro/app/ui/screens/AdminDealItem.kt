/*
 * Renders one deal as a rounded, bordered card row inside a lazy list. Content looks up the deal
 * by index in the list captured at construction and shows its product name, discount and optional
 * time window. It wires the edit and delete icons to EditDealAction and DeleteDealAction, each
 * built from the view model and that deal. Active deals get an amber border and tomato discount
 * text; inactive ones get the line border, sub-coloured text and a suffix.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import com.drabetro.app.data.Deal
import com.drabetro.app.ui.theme.amber
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

// Row shown for one deal in the admin deals list, with edit and delete actions.
internal class AdminDealItem(private val items: List<Deal>, private val vm: StoreViewModel) {
    /**
     * Being an extension on LazyItemScope, Content can only be called inside a lazy list item; i
     * must be a valid index into items, or items[i] throws.
     */
    @Composable
    fun LazyItemScope.Content(i: Int) {
        val d = items[i]
        // The same 14.dp rounded shape clips the background and draws the border, so both corners
        // line up.
        Row(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White)
                .border(
                    1.dp,
                    if (d.active) amber else line,
                    RoundedCornerShape(14.dp)
                )
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the icons and spacer leave, pushing
            // the icons to the row's end.
            Column(Modifier.weight(1f)) {
                // Falls back to productId when product or its name is null.
                Text(d.product?.name ?: d.productId, color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // A null discountPercent shows as 0; the suffix is added only when active is
                // false.
                Text(
                    "${d.discountPercent ?: 0}٪ تخفیف" + if (!d.active) " (غیرفعال)" else "",
                    color = if (d.active) tomato else sub, fontSize = 11.sp
                )
                // The time line appears when at least one bound is set; a missing bound prints
                // "-".
                if (d.startsAt != null || d.endsAt != null) {
                    // take(16) keeps at most 16 characters, so a 20-character timestamp loses its
                    // last 4 and shorter strings pass unchanged.
                    Text(
                        "${ d.startsAt?.take(16) ?: "-"} تا ${  d.endsAt?.take(16) ?: "-"}",
                        color = sub, fontSize = 10.sp
                    )
                }
            }
            // A new EditDealAction is passed as onClick on each recomposition.
            Icon(
                Icons.Filled.Edit,
                contentDescription = "ویرایش",
                tint = sub,
                modifier = Modifier.size(20.dp).clickable(onClick = EditDealAction(vm, d))
            )
            Spacer(Modifier.width(14.dp))
            Icon(
                Icons.Filled.Delete,
                contentDescription = "حذف",
                tint = tomato,
                modifier = Modifier.size(20.dp).clickable(onClick = DeleteDealAction(vm, d))
            )
        }
    }
}
