/*
 * Builds the store's home screen from the state held by StoreViewModel. A fixed header shows the
 * brand mark and a search bar that pushes the "search" route. Below it, one of three bodies is
 * chosen from the catalog state. The product list is filtered twice on each recomposition to feed
 * the best-seller and discount sections, and each optional section appears only when its list is
 * non-empty. A retry after a failed load calls vm.loadCatalog(), and the screen then redraws from
 * whatever products, loading flag and error message the view model exposes.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.CardWhite
import com.drabetro.app.ui.theme.Green
import com.drabetro.app.ui.theme.Ink
import com.drabetro.app.ui.theme.Line
import com.drabetro.app.ui.theme.Sub
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun HomeScreen(vm: StoreViewModel) {
    // This is an exact string match on the tag, so a product whose tag differs in spelling or
    // spacing is left out of the best-seller section. Both filters rerun on every recomposition of
    // this screen.
    val bestSellers = vm.products.filter { it.tag == "پرفروش" }
    // A product counts as discounted whenever oldPrice is non-null, even if that old price equals
    // the current one.
    val discounted = vm.products.filter { it.oldPrice != null }

    Column(Modifier.fillMaxSize()) {
        // Home header (logo + search bar)
        Column(Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 10.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier.size(28.dp).clip(RoundedCornerShape(9.dp)).background(Green),
                        contentAlignment = Alignment.Center
                    ) { Icon(Icons.Default.ShoppingBag, null, Modifier.size(14.dp), tint = CardWhite) }
                    Spacer(Modifier.width(7.dp))
                    Text("لیا مارکت", fontSize = 15.sp, color = Ink, fontWeight = FontWeight.ExtraBold)
                }
            }
            Spacer(Modifier.height(14.dp))
            // The whole bar is one clickable row with no text field, so typing only happens on the
            // screen reached after vm.push("search").
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(CardWhite).border(1.dp, Line, RoundedCornerShape(14.dp))
                    .clickable { vm.push("search") }.padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Search, null, Modifier.size(17.dp), tint = Sub)
                Spacer(Modifier.width(8.dp))
                Text("جستجوی محصول، برند یا دسته\u200cبندی...", fontSize = 12.5.sp, color = Sub)
            }
        }

        when {
            // The spinner shows only on an empty first load. When products are already held,
            // loading falls through to the list instead. For example, catalogLoading true with 10
            // products still renders the list.
            vm.catalogLoading && vm.products.isEmpty() ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Green)
                }
            // This is checked after the loading case, so a running load with an old error still
            // shows the spinner. An error while products are present is never displayed.
            vm.catalogError.isNotEmpty() && vm.products.isEmpty() ->
                Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("اتصال به سرور برقرار نشد", fontSize = 13.sp, color = Ink, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    Text(vm.catalogError, fontSize = 11.sp, color = Sub, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(14.dp))
                    // Retry calls loadCatalog directly. While it runs with no products, the
                    // loading branch above replaces this error view.
                    Row(
                        Modifier.clip(RoundedCornerShape(12.dp)).background(Green)
                            .clickable { vm.loadCatalog() }.padding(horizontal = 20.dp, vertical = 10.dp)
                    ) { Text("تلاش دوباره", fontSize = 12.sp, color = CardWhite, fontWeight = FontWeight.Bold) }
                }
            else ->
                LazyColumn(Modifier.weight(1f)) {
                    // The list is weighted to fill the height left under the header. The banner
                    // and category strips are always its first two rows, even when every section
                    // below is empty.
                    item { HomeBannerStrip(vm)(this) }
                    item { HomeCategoryStrip(vm)(this) }

                    // Each section adds its header and its strip as two separate lazy items inside
                    // the same check, so a header never appears without its content.
                    if (vm.deals.isNotEmpty()) {
                        item { SectionHeader(Icons.Default.Bolt, "پیشنهادهای شگفت‌انگیز", "فقط تا پایان این دوره") }
                        item { HomeDealStrip(vm) }
                    }

                    if (bestSellers.isNotEmpty()) {
                        item { SectionHeader(Icons.Default.TrendingUp, "پرفروش‌ترین محصولات") }
                        item { HomeBestSellers(bestSellers, vm) }
                    }

                    // A product that is tagged as a best seller and also has an oldPrice appears
                    // in both this section and the best-seller one.
                    if (discounted.isNotEmpty()) {
                        item { SectionHeader(Icons.Default.LocalOffer, "محصولات تخفیف‌دار") }
                        item { HomeDiscounted(discounted, vm) }
                    }
                }
        }
    }
}
