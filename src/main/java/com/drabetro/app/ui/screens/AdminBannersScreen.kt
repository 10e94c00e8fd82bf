/*
 * Shows the admin list of banners: a header row with a back control, a title and a round add
 * button, a thin divider, then a scrolling list with one entry per banner in vm.banners.
 * Navigation goes through the view model: back calls vm.pop, and add clears
 * vm.selectedBannerEditId before vm.push("adminBannerEdit"). Each list entry is drawn by an
 * AdminBannerItemContent built from the same list and view model.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Edit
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
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun AdminBannersScreen(vm: StoreViewModel) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, "بازگشت",
                tint = ink, modifier = Modifier.clickable { vm.pop() }
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title all width left over after the icon and spacer, which
            // pushes the add button to the row's end.
            Text("بنرها", fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold, color = ink, modifier = Modifier.weight(1f))
            Box(
                Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(green)
                    .clickable {
                        // The id is cleared before the push, so the screen reached by this button
                        // starts with selectedBannerEditId null rather than any value left from
                        // earlier.
                        vm.selectedBannerEditId = null
                        vm.push("adminBannerEdit")
                    },
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Filled.Add, "افزودن بنر", tint = cardWhite, modifier = Modifier.size(18.dp)) }
        }
        // A 1 dp box filled with the line color acts as the divider under the header.
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Items are keyed by banner id, so Compose keeps each entry's state with its banner
            // when the list changes; duplicate ids would make LazyColumn throw.
            items(vm.banners.size, key = { vm.banners[it].id }) {
                // The item content object is built with the whole list and the view model, then
                // invoked with this entry's index.
                with(AdminBannerItemContent(vm.banners, vm)) { invoke(it) }
            }
        }
    }
}
