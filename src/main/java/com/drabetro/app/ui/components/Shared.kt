/*
 * Shared Compose pieces for product grid cards, cart lines, quantity steppers and price summary
 * rows. ProductCard and CartRow both look up the product's category to pick a background tint,
 * show a remote image or fall back to the product emoji, and hand quantity edits to Stepper.
 * Nothing here holds cart state: Stepper reports a new absolute count, the cards forward it with
 * the product id through onQty, and the caller must recompose with the updated qty for the change
 * to appear.
 */
package com.drabetro.app.ui.components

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.drabetro.app.data.Category
import com.drabetro.app.data.Product
import com.drabetro.app.data.fullImageUrl
import com.drabetro.app.ui.theme.CardWhite
import com.drabetro.app.ui.theme.Green
import com.drabetro.app.ui.theme.GreenDark
import com.drabetro.app.ui.theme.Ink
import com.drabetro.app.ui.theme.Line
import com.drabetro.app.ui.theme.Sub
import com.drabetro.app.ui.theme.Tomato
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman

/**
 * Sends the new absolute quantity, qty - 1 or qty + 1, not a delta, and does not clamp it, so any
 * lower or upper bound is the caller's rule; for example at qty 3 the minus button sends 2 and at
 * qty 1 it sends 0.
 */
@Composable
fun Stepper(qty: Int, onChange: (Int) -> Unit, small: Boolean = false) {
    // Button diameter; with the 3dp row padding on each side the pill is 30dp tall when small and
    // 36dp otherwise.
    val d = if (small) 24.dp else 30.dp
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Green)
            .padding(3.dp),
    ) {
        Box(
            Modifier
                .size(d)
                .clip(CircleShape)
                .clickable { onChange(qty - 1) },
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Default.Remove, "کم کردن", Modifier.size(14.dp), tint = CardWhite) }
        Text(toFa(qty), Modifier.padding(horizontal = 6.dp), color = CardWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Box(
            Modifier
                .size(d)
                .clip(CircleShape)
                .clickable { onChange(qty + 1) },
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Default.Add, "اضافه کردن", Modifier.size(14.dp), tint = CardWhite) }
    }
}

/**
 * Bold section heading with fixed horizontal insets that line up with the 16dp padding used by
 * CartRow.
 */
@Composable
fun SectionTitle(text: String) {
    Text(
        text,
        Modifier.padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 2.dp),
        color = Ink, fontSize = 13.5.sp, fontWeight = FontWeight.ExtraBold,
    )
}

/**
 * Only the image and name block opens the product; the price and add or stepper area sit outside
 * that clickable column, so tapping them does not call onOpen.
 */
@Composable
fun ProductCard(product: Product, qty: Int, categories: List<Category>, onQty: (String, Int) -> Unit, onOpen: (String) -> Unit) {
    // find returns the first category whose id matches, or null when catId matches none.
    val cat = categories.find { it.id == product.catId }
    // Falls back to Line when there is no matching category or it has no tint.
    val tint = cat?.tint?.let(::parseHexColor) ?: Line
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(CardWhite)
            .border(1.dp, Line, RoundedCornerShape(18.dp)),
    ) {
        Column(Modifier.clickable { onOpen(product.id) }) {
            Box(
                Modifier.fillMaxWidth().height(96.dp).background(tint),
                contentAlignment = Alignment.Center,
            ) {
                // A null imageUrl shows the emoji on the tinted background instead; a present one
                // is resolved through fullImageUrl and cropped to fill the 96dp box.
                if (product.imageUrl != null) {
                    AsyncImage(
                        model = fullImageUrl(product.imageUrl),
                        contentDescription = product.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    Text(product.emoji, fontSize = 38.sp)
                }
                // The badge is drawn after the image so it overlays its top-start corner; only the
                // exact tag "تخفیف" gets Tomato, and every other tag gets GreenDark.
                product.tag?.let {
                    Box(
                        Modifier
                            .align(Alignment.TopStart).padding(8.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (it == "تخفیف") Tomato else GreenDark)
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                    ) { Text(it, color = CardWhite, fontSize = 10.sp, fontWeight = FontWeight.Bold) }
                }
            }
            Column(Modifier.padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 4.dp)) {
                Text(product.name, color = Ink, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold, lineHeight = 17.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(2.dp))
                Text(product.unit, color = Sub, fontSize = 11.sp)
            }
        }
        Column(Modifier.padding(start = 10.dp, end = 10.dp)) {
            // When an old price exists it appears struck through above the current price.
            product.oldPrice?.let {
                Text(toman(it), color = Sub, fontSize = 11.sp, textDecoration = TextDecoration.LineThrough)
            }
            Text(toman(product.price), color = Ink, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
        }

        Box(Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
            // A positive quantity shows the stepper; otherwise the add button sends 1. Once the
            // stepper sends 0 and the caller recomposes with qty 0, the card returns to the add
            // button.
            if (qty > 0) {
                Stepper(qty, { onQty(product.id, it) }, small = true)
            } else {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Green)
                        .clickable { onQty(product.id, 1) }
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(Icons.Default.Add, null, Modifier.size(14.dp), tint = CardWhite)
                    Spacer(Modifier.width(4.dp))
                    Text("افزودن", color = CardWhite, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Cart line for one product, using the same category tint and image or emoji fallback as
 * ProductCard but without a tag badge or an open action.
 */
@Composable
fun CartRow(item: Product, qty: Int, categories: List<Category>, onQty: (String, Int) -> Unit) {
    val cat = categories.find { it.id == item.catId }
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(54.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(cat?.tint?.let(::parseHexColor) ?: Line),
            contentAlignment = Alignment.Center,
        ) {
            if (item.imageUrl != null) {
                AsyncImage(
                    model = fullImageUrl(item.imageUrl),
                    contentDescription = item.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Text(item.emoji, fontSize = 24.sp)
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all width left after the thumbnail and stepper, which
        // keeps the stepper at the row's end; long names are cut to one line with an ellipsis.
        Column(Modifier.weight(1f)) {
            Text(item.name, color = Ink, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(item.unit, color = Sub, fontSize = 11.sp)
            // Line total, not unit price; for example price 12000 at qty 3 is formatted from
            // 36000.
            Text(toman(item.price * qty), color = Green, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
        }
        // Edits forward the item id with the stepper's new count; the caller decides whether 0
        // removes the line.
        Stepper(qty, { onQty(item.id, it) }, small = true)
    }
}

/**
 * Label and value sit at opposite ends of the row; a non-null accent overrides the colour of both,
 * and bold enlarges them to 14sp and 15sp, making the value slightly larger than the label.
 */
@Composable
fun PriceRow(label: String, value: String, bold: Boolean = false, accent: Color? = null) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(
            label,
            color = accent ?: Sub,
            fontSize = if (bold) 14.sp else 12.sp,
            fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.Medium,
        )
        Text(
            value,
            color = accent ?: Ink,
            fontSize = if (bold) 15.sp else 12.sp,
            fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.Bold,
        )
    }
}
