/*
 * Shows the admin product list, with a back button and an add button in its header. All state is
 * read from the StoreViewModel (categories, products, catalogLoading, adminError,
 * selectedProductId), and navigation goes through its push and pop. On first composition the
 * catalog is fetched if no categories are loaded yet. The body then shows one of three states: a
 * spinner, an empty message or the product list. Any admin error appears above the chosen state.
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
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun AdminProductsScreen(vm: StoreViewModel) {
    // LaunchedEffect(Unit) runs once when the screen enters composition, not on recompositions.
    // The guard checks categories rather than products, so if categories are already loaded but
    // products are empty, no fetch starts.
    LaunchedEffect(Unit) { if (vm.categories.isEmpty()) vm.loadCatalog() }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت",
                Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text("محصولات", color = ink, fontWeight = FontWeight.ExtraBold, fontSize = 15.5.sp,
                modifier = Modifier.weight(1f))
            Box(
                Modifier.size(34.dp).clip(CircleShape).background(green).clickable {
                    // The selection is cleared before the push so the pushed "adminProductEdit"
                    // route never sees a product id left from an earlier pick.
                    vm.selectedProductId = null; vm.push("adminProductEdit")
                },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.Add, "افزودن محصول", Modifier.size(18.dp), tint = cardWhite)
            }
        }
        // This is a 1dp full-width divider below the header.
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // The error is shown in addition to, not instead of, the loading, empty or list state
        // below.
        if (vm.adminError.isNotEmpty()) {
            Text(vm.adminError, color = tomato, fontSize = 11.sp,
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp))
        }

        // The spinner appears only while loading with nothing to show. If a reload runs while
        // products already exist (loading true, size 3), the list stays visible instead.
        if (vm.catalogLoading && vm.products.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = green)
            }
        } else if (vm.products.isEmpty()) {
            Column(
                Modifier.fillMaxSize().padding(top = 60.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(Icons.Filled.Inventory2, null, tint = line, modifier = Modifier.size(40.dp))
                Spacer(Modifier.height(10.dp))
                Text("هنوز محصولی اضافه نکرده‌ای", color = sub, fontSize = 13.sp)
            }
        } else {
            // Rows are spaced 10dp apart, and the 16dp content padding surrounds the whole list,
            // not each row.
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Keys must be unique, or LazyColumn throws. Keying by id keeps each row's state
                // with its product when the list changes.
                items(
                    vm.products,
                    key = { it.id }
                ) { product ->
                    AdminProductItem(product, vm)
                }
            }
        }
    }
}
