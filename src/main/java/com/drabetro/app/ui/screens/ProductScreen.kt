/*
 * Renders the detail page for the product whose id matches the view model's selected product id,
 * reading products, categories and the cart map from StoreViewModel. A back control that calls
 * vm.pop() sits above a scrolling body: a tinted hero image or emoji, then category, name, rating,
 * prices and description. A bottom action bar stays pinned below the body. It changes with this
 * product's cart quantity, showing an add button while the quantity is zero and a Stepper with a
 * line total once it is positive. All changes go through vm.setQty or vm.pop, and the only state
 * the screen keeps itself is the scroll position.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.drabetro.app.data.describe
import com.drabetro.app.data.fullImageUrl
import com.drabetro.app.ui.components.Stepper
import com.drabetro.app.ui.theme.amber
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.greenDark
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel
import kotlin.math.roundToInt

@Composable
fun ProductScreen(vm: StoreViewModel) {
    // If no product has the selected id, the composable returns before emitting anything, so the
    // screen is blank rather than failing.
    val p = vm.products.find { it.id == vm.selectedProductId } ?: return
    // The category may be absent, so later uses fall back to the line colour for the hero and an
    // empty string for the label.
    val cat = vm.categories.find { it.id == p.catId }
    // A product missing from the cart map counts as quantity 0, which picks the add button in the
    // bottom bar.
    val qty = vm.cart[p.id] ?: 0
    // The discount is a rounded percentage off the old price. For example, a price of 80 against
    // an old price of 100 gives (1 - 0.8) * 100 = 20. With no old price it is 0.
    val disc = if (p.oldPrice != null) ((1 - p.price.toDouble() / p.oldPrice) * 100).roundToInt() else 0
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.padding(12.dp).size(36.dp).clip(CircleShape).background(cardWhite).clickable { vm.pop() },
            contentAlignment = Alignment.Center) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = ink, modifier = Modifier.size(18.dp))
        }
        // weight(1f) gives the scrolling body only the height that is left, so the divider and
        // action bar below it stay on screen.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The category tint is parsed from its hex string and shows behind the emoji, or
            // behind the image while it loads.
            Box(
                Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(190.dp).clip(RoundedCornerShape(24.dp))
                    .background(cat?.tint?.let { parseHexColor(it) } ?: line),
                contentAlignment = Alignment.Center
            ) {
                if (p.imageUrl != null) {
                    AsyncImage(fullImageUrl(p.imageUrl), p.name, contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp)))
                } else Text(p.emoji, fontSize = 84.sp)
                // Declared after the image, so the tag badge draws on top of it at the top-start
                // corner. The tag equal to "تخفیف" gets tomato and any other tag gets greenDark.
                if (p.tag != null) Box(Modifier.align(Alignment.TopStart).padding(12.dp).clip(RoundedCornerShape(999.dp))
                    .background(if (p.tag == "تخفیف") tomato else greenDark)
                    .padding(horizontal = 10.dp, vertical = 4.dp)) {
                    Text(p.tag, color = cardWhite, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
            Column(Modifier.padding(20.dp)) {
                Text(cat?.name ?: "", color = sub, fontSize = 12.sp)
                Spacer(Modifier.height(6.dp))
                Text(p.name, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, color = ink)
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Star, null, tint = amber, modifier = Modifier.size(15.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(toFa(p.rating), color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(6.dp))
                    Text("· ${p.unit}", color = sub, fontSize = 12.sp)
                }
                Spacer(Modifier.height(16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(toman(p.price), fontSize = 21.sp, fontWeight = FontWeight.ExtraBold, color = ink)
                    // The struck-through old price appears whenever oldPrice is set, even if it is
                    // not higher than the price.
                    if (p.oldPrice != null) {
                        Spacer(Modifier.width(10.dp))
                        Text(toman(p.oldPrice), color = sub, fontSize = 13.sp, textDecoration = TextDecoration.LineThrough)
                    }
                    // The badge appears only for a positive discount, so an old price at or below
                    // the current price shows no badge.
                    if (disc > 0) {
                        Spacer(Modifier.width(10.dp))
                        Box(Modifier.clip(RoundedCornerShape(999.dp)).background(tomato).padding(horizontal = 8.dp, vertical = 2.dp)) {
                            // The digits go through toFa, and the percent sign and minus sign
                            // follow the number.
                            Text("${toFa(disc)}٪-", color = cardWhite, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Spacer(Modifier.height(18.dp))
                Box(Modifier.fillMaxWidth().height(1.dp).background(line))
                Spacer(Modifier.height(18.dp))
                Text("توضیحات محصول", color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Text(describe(p), color = sub, fontSize = 12.5.sp, lineHeight = 22.sp)
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        Box(Modifier.padding(16.dp)) {
            // The bar follows the cart: a positive quantity shows the Stepper and total, and
            // otherwise the add button shows.
            if (qty > 0) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // Each value chosen in the Stepper is written back through setQty for this
                    // product id.
                    Stepper(qty, { vm.setQty(p.id, it) })
                    // The line total is unit price times quantity. For example, a price of 50 with
                    // qty 3 shows toman(150).
                    Text(toman(p.price * qty), fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, color = ink)
                }
            } else {
                // Tapping writes quantity 1 for this product, which moves qty above zero and
                // switches this bar to the Stepper layout.
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(green)
                        .clickable { vm.setQty(p.id, 1) }.padding(vertical = 13.dp),
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.Add, null, tint = cardWhite, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("افزودن به سبد خرید", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
