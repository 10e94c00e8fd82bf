/*
 * Collects the home page's section composables. SectionHeader draws a titled row with an icon.
 * HomeDealStrip lays out vm.deals through HomeDealItem. The best-seller and discounted sections
 * both forward their lists to ProductRows. ProductRows places products two to a row and binds each
 * ProductCard to its quantity in vm.cart and to vm.setQty and vm.openProduct.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.data.Product
import com.drabetro.app.ui.components.ProductCard
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.viewmodel.StoreViewModel

/** Title of a home section, with its icon and an optional line below. */
@Composable
fun SectionHeader(icon: ImageVector, title: String, subtitle: String? = null) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = green)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(title, color = ink, fontSize = 13.5.sp, fontWeight = FontWeight.ExtraBold)
            // A null subtitle leaves only the title in the column, while an empty string still
            // adds an empty Text.
            if (subtitle != null) Text(subtitle, color = sub, fontSize = 11.sp)
        }
    }
}

/** The deals strip: one card per deal, each opening its product. */
@Composable
internal fun HomeDealStrip(vm: StoreViewModel) {
    // One HomeDealItem is built per composition over the current vm.deals and shared by every cell
    // of the row.
    val content = HomeDealItem(vm.deals, vm)
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Passes indices 0 until vm.deals.size to HomeDealItem, which reads the same list, so each
        // index falls within it.
        items(vm.deals.size) { content(this, it) }
    }
}

/** Best sellers. */
@Composable
internal fun HomeBestSellers(bestSellers: List<Product>, vm: StoreViewModel) = ProductRows(bestSellers, vm)

/** Discounted products. */
@Composable
internal fun HomeDiscounted(discounted: List<Product>, vm: StoreViewModel) = ProductRows(discounted, vm)

/** Product cards two to a row, bound to the cart and opening the product page. */
@Composable
internal fun ProductRows(products: List<Product>, vm: StoreViewModel) {
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // chunked(2) turns 5 products into rows of 2, 2 and 1; an empty list draws nothing.
        products.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { p ->
                    Box(Modifier.weight(1f)) {
                        // A product absent from the cart map shows quantity 0; the method
                        // references pass the view model's own setQty and openProduct as the
                        // card's callbacks.
                        ProductCard(p, vm.cart[p.id] ?: 0, vm.categories, vm::setQty, vm::openProduct)
                    }
                }
                // An odd last card keeps half the width, like the others.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}
