/*
 * Draws one banner as an item of the admin lazy list. The list passes an index, which is looked up
 * in the held banner list. The row shows the title, subtitle and emoji on the banner's own
 * background colour. Its two icons build a BannerEditClick or a BannerDeleteClick from the shared
 * view model and that banner.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.data.Banner
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.viewmodel.StoreViewModel

// Renders one banner row in the admin banner list, with edit and delete actions.
internal class AdminBannerItemContent(
    private val items: List<Banner>,
    private val vm: StoreViewModel,
) {
    /**
     * This is an extension on LazyItemScope, so the list can call the object directly with an item
     * index.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must fall within items, or List.get throws IndexOutOfBoundsException.
        val banner = items[index]
        // Clip comes before background so the colour fills only the 16dp rounded shape. Padding
        // comes last so the colour also lies under the 14dp inset.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(parseHexColor(banner.bg, green)).padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column all the width the emoji, spacers and icons leave,
            // which pushes them to the row's end.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(banner.title, color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                Text(banner.sub, color = cardWhite.copy(alpha = 0.85f), fontSize = 11.sp)
            }
            Text(banner.emoji, fontSize = 24.sp)
            Spacer(Modifier.width(10.dp))
            // Each icon is 18dp, and only its own bounds respond to taps.
            Icon(Icons.Filled.Edit, "ویرایش", Modifier.size(18.dp).clickable(onClick = BannerEditClick(vm, banner)), tint = cardWhite)
            Spacer(Modifier.width(10.dp))
            Icon(Icons.Filled.Delete, "حذف", Modifier.size(18.dp).clickable(onClick = BannerDeleteClick(vm, banner)), tint = cardWhite)
        }
    }
}
