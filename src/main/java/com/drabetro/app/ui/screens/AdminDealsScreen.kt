/*
 * Shows the admin list of deals held by the StoreViewModel. It draws a header with back and add
 * controls, then a divider, and then either an empty-state message or a lazy list with one row per
 * deal. Navigation only goes through vm.pop and vm.push. The add button clears
 * vm.selectedDealEditId before it pushes "adminDealEdit", so that route opens with no deal
 * selected.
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
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun AdminDealsScreen(vm: StoreViewModel) {
    Column(Modifier.fillMaxSize()) {
        // Header
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the back arrow calls vm.pop, which leaves this screen by popping the view
            // model's navigation stack.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, 
                contentDescription = "بازگشت", 
                modifier = Modifier.clickable { vm.pop() }, 
                tint = ink,
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title all the width that is left in the row, which pushes the
            // add button to the far end.
            Text(
                "تخفیف‌های روزانه/ساعتی",
                fontSize = 14.5.sp, 
                fontWeight = FontWeight.ExtraBold, 
                color = ink,
                modifier = Modifier.weight(1f),
            )
            Box(
                Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(green)
                    .clickable {
                        // The id is cleared before the push, so the "adminDealEdit" route starts
                        // with no earlier selection still set.
                        vm.selectedDealEditId = null
                        vm.push("adminDealEdit")
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.Add, 
                    contentDescription = "افزودن تخفیف", 
                    modifier = Modifier.size(18.dp), 
                    tint = cardWhite,
                )
            }
        }
        // Draws a one-dp rule in the line color under the header.
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // When the list is empty, the screen shows a centered message instead of the list.
        if (vm.deals.isEmpty()) {
            Column(
                Modifier.fillMaxSize().padding(top = 60.dp), 
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("هنوز تخفیفی ثبت نشده", color = sub, fontSize = 13.sp)
            }
            // Returning from the Column lambda here means the LazyColumn below is never composed
            // for an empty list.
            return@Column
        }

        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Rows are built by index, and each is keyed by its deal's id, so row state follows
            // the deal when the list changes. Compose's lazy list throws if two deals share an id.
            items(vm.deals.size, key = { vm.deals[it].id }) {
                // A new AdminDealItem is made for every row from the full list and the view model.
                // Its Content is then called in that scope with the row index.
                with(AdminDealItem(vm.deals, vm)) { Content(it) }
            }
        }
    }
}
