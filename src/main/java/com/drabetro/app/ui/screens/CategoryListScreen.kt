/*
 * Shows one category's products. It finds the category and filters vm.products by
 * vm.selectedCategoryId, then draws a header with a back arrow and the category name. Below the
 * divider it shows either an empty-state message or the products in two-column rows through
 * ProductRows.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.viewmodel.StoreViewModel

/** The products of the category in vm.selectedCategoryId. */
@Composable
fun CategoryListScreen(vm: StoreViewModel) {
    // null when no category has the selected id; the title below then shows an empty string.
    val cat = vm.categories.find { it.id == vm.selectedCategoryId }
    // Filtered again on every composition; a selected id that matches no product's catId yields an
    // empty list and the empty message.
    val items = vm.products.filter { it.catId == vm.selectedCategoryId }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Tapping the arrow calls vm.pop(); the second argument is the icon's content
            // description.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text(cat?.name ?: "", color = ink, fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // Decided on the filtered list, so a category that exists but has no products also lands
        // here.
        if (items.isEmpty()) {
            Text("هنوز کالایی در این دسته نیست", Modifier.fillMaxWidth().padding(top = 60.dp), color = sub, fontSize = 13.sp, textAlign = TextAlign.Center)
        } else {
            // weight(1f) gives the list the space under the header, so the list alone scrolls.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(vertical = 16.dp)) {
                ProductRows(items, vm)
            }
        }
    }
}
