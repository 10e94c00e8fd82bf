/*
 * Builds the checkout screen as one Compose column that reads and writes StoreViewModel state
 * directly: a fixed header whose back arrow calls vm.pop(), a scrolling middle section, and a
 * place-order button pinned at the bottom. Each choice the user taps is written straight back into
 * the view model (selectedAddressId, slotIdx, payIdx), and highlighting is recomputed on
 * recomposition by comparing those fields with each row's id or index. PriceSummary shows the view
 * model's subtotal, delivery fee and total, and the button shows the same total. Placing the order
 * is left to vm.placeOrder(), and this screen only reflects its placingOrder and placeOrderError
 * fields.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocationOn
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

import com.drabetro.app.data.PAYMENT_METHODS
import com.drabetro.app.data.TIME_SLOTS
import com.drabetro.app.ui.components.PriceRow
import com.drabetro.app.ui.theme.bg
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel

/** Checkout: delivery address, time slot, payment method, fee summary, place order. */
@Composable
fun CheckoutScreen(vm: StoreViewModel) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت",
                modifier = Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text("تکمیل خرید", color = ink, fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // weight(1f) gives this column all the height the header and footer leave, so the button
        // below stays on screen while only this part scrolls; verticalScroll comes before padding,
        // so the padding scrolls along with the content.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Delivery address
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("آدرس تحویل", color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text(
                    "+ افزودن آدرس",
                    color = green,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable { vm.selectedAddressEditId = null; vm.push("addressEdit") }
                )
            }
            Spacer(Modifier.height(10.dp))
            // With no addresses, only this hint shows, because the forEach below then draws
            // nothing.
            if (vm.addresses.isEmpty()) {
                Text("هنوز آدرسی ثبت نکرده\u200cای؛ از دکمه\u0654 بالا یکی اضافه کن.", color = sub, fontSize = 12.sp)
            }
            vm.addresses.forEach { a ->
                val active = vm.selectedAddressId == a.id
                // clip comes before background and clickable so the fill and the touch ripple both
                // follow the rounded corners; padding after clickable makes the padded area part
                // of the touch target.
                Row(Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(cardWhite)
                    .border(1.5.dp, if (active) green else line, RoundedCornerShape(14.dp))
                    .clickable { vm.selectedAddressId = a.id }
                    .padding(12.dp),
                    verticalAlignment = Alignment.Top) {
                    Icon(Icons.Filled.LocationOn, null, Modifier.size(17.dp),
                        tint = if (active) green else sub)
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(a.label, color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(2.dp))
                        Text(a.detail, color = sub, fontSize = 11.sp)
                    }
                    if (active) Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = green)
                }
                Spacer(Modifier.height(10.dp))
            }

            Spacer(Modifier.height(10.dp))
            Text("زمان تحویل", color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // All TIME_SLOTS sit in one row that does not scroll sideways.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                TIME_SLOTS.forEachIndexed { i, slot ->
                    val active = vm.slotIdx == i
                    // A 999.dp corner radius is far more than half the chip's height, so each chip
                    // draws as a full pill.
                    Box(Modifier.clip(RoundedCornerShape(999.dp))
                        .background(if (active) green else Color.White)
                        .border(1.5.dp, if (active) green else line, RoundedCornerShape(999.dp))
                        .clickable { vm.slotIdx = i }.padding(horizontal = 14.dp, vertical = 9.dp)) {
                        Text(slot, color = if (active) cardWhite else ink, fontSize = 11.sp,
                            fontWeight = FontWeight.Bold)
                    }
                }
            }

            Spacer(Modifier.height(20.dp))
            Text("روش پرداخت", color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // A payment row is chosen by its index in PAYMENT_METHODS, like the time slots.
            PAYMENT_METHODS.forEachIndexed { i, m ->
                val active = vm.payIdx == i
                Row(Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (m.enabled) cardWhite else bg)
                    .border(1.5.dp, if (active) green else line, RoundedCornerShape(14.dp))
                    .clickable(enabled = m.enabled) { vm.payIdx = i }.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(m.label, modifier = Modifier.weight(1f),
                        color = if (m.enabled) ink else sub, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    if (active) Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = green)
                }
                Spacer(Modifier.height(10.dp))
            }

            Spacer(Modifier.height(10.dp))
            // fee summary
            PriceSummary(vm)

            // The error line appears only when placeOrderError is a non-empty string.
            if (vm.placeOrderError.isNotEmpty()) {
                Spacer(Modifier.height(10.dp))
                Text(vm.placeOrderError, color = tomato, fontSize = 12.sp)
            }
        }

        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        Box(Modifier.padding(16.dp)) {
            // While placingOrder is true, the button turns grey and its click is disabled, so
            // vm.placeOrder() cannot be started again until the flag clears.
            Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                .background(if (vm.placingOrder) sub else green)
                .clickable(enabled = !vm.placingOrder) { vm.placeOrder() }.padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center) {
                Text(
                    if (vm.placingOrder) "در حال ثبت..." else "ثبت سفارش · " + toman(vm.total),
                    color = cardWhite, fontSize = 13.5.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Subtotal, delivery fee and total in one card; the cart shows it too. */
@Composable
internal fun PriceSummary(vm: StoreViewModel, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, so anything passed in wraps the outside of the
    // card's clip, background and border.
    Column(modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(cardWhite)
        .border(1.dp, line, RoundedCornerShape(16.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        PriceRow("جمع کالاها", toman(vm.subtotal))
        // A fee of exactly 0 shows a fixed label in green instead of a formatted amount; any other
        // value goes through toman with no accent.
        PriceRow("هزینه ارسال", if (vm.deliveryFee == 0) "رایگان" else toman(vm.deliveryFee),
            accent = if (vm.deliveryFee == 0) green else null)
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        // Marked bold to stand out as the amount payable, and separated from the two rows above by
        // the 1.dp line.
        PriceRow("مبلغ قابل پرداخت", toman(vm.total), bold = true)
    }
}
