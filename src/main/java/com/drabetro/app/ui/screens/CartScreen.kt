/*
 * Renders the shopping cart screen from StoreViewModel state: a header, then either an empty-state
 * prompt or the cart lines followed by a price summary and a fixed checkout button. Cart lines
 * come from vm.cartItems() as pairs, with the product (name, price) in first and the quantity in
 * second. All navigation goes through the view model: goTab("home") from the empty state, and
 * push("checkout") from both the summary card and the bottom button. CartCheckoutArea only wraps
 * PriceSummary with padding, rounded clipping and a click handler.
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.ShoppingCart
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
import com.drabetro.app.ui.theme.bg
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun CartScreen(vm: StoreViewModel) {
    // The items are read once per composition, so the emptiness check and the list below use the
    // same result. The header count comes separately from vm.cartCount, not from the size of this
    // list.
    val items = vm.cartItems()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
            // The count suffix is added only when cartCount is above zero. At 0 the header shows
            // the title alone; at 3 it appends 3, formatted by toFa, inside parentheses.
            Text("سبد خرید" + if (vm.cartCount > 0) " (${toFa(vm.cartCount)} کالا)" else "", color = ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // An empty list selects the empty state, which shows neither the summary nor the checkout
        // button, so this screen offers no way to checkout from an empty cart.
        if (items.isEmpty()) {
            Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                Icon(Icons.Filled.ShoppingCart, null, Modifier.size(44.dp), tint = line)
                Spacer(Modifier.height(12.dp))
                Text("سبد خرید شما خالی است", color = sub, fontSize = 13.sp)
                Spacer(Modifier.height(12.dp))
                // The modifiers clip before background and clickable, so the fill and the touch
                // ripple both follow the rounded corners. Padding comes last, which keeps the
                // inner spacing inside the tappable area.
                Box(
                    Modifier.clip(RoundedCornerShape(12.dp)).background(green)
                        .clickable { vm.goTab("home") }.padding(horizontal = 22.dp, vertical = 10.dp)
                ) { Text("شروع خرید", color = cardWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
            }
        } else {
            // weight(1f) gives the list only the height left after the header and the bottom
            // button. This keeps the button pinned below while the list scrolls.
            LazyColumn(Modifier.weight(1f)) {
                items(items) { item ->
                    Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(46.dp).clip(RoundedCornerShape(10.dp)).background(bg), contentAlignment = Alignment.Center) {
                            Icon(Icons.Filled.Inventory2, null, Modifier.size(20.dp), tint = sub)
                        }
                        Column(Modifier.weight(1f).padding(start = 10.dp)) {
                            Text(item.first.name, color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                            // This secondary line shows quantity and unit price separately, for
                            // example 3 × 12000, while the right-hand text shows their product.
                            Text("${toFa(item.second)} × ${toman(item.first.price)}", color = sub, fontSize = 10.sp)
                        }
                        // The line total is unit price times quantity, e.g. price 12000 and
                        // quantity 3 give 36000 before toman formats it.
                        Text(toman(item.first.price * item.second), color = ink, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                    }
                }
                // The summary is appended as the list's last item, so it scrolls into view after
                // the final cart line. Tapping it triggers the same push("checkout") as the bottom
                // button.
                item { CartCheckoutArea(vm) { vm.push("checkout") } }
            }
            // عمل در پایین
            Box(Modifier.fillMaxWidth().height(1.dp).background(line))
            // This Box adds a 16dp margin outside the green button. Inside the Row, clip comes
            // before clickable, so taps and the ripple stay within the rounded shape.
            Box(Modifier.padding(16.dp)) {
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(green)
                        .clickable { vm.push("checkout") }.padding(vertical = 14.dp),
                    horizontalArrangement = Arrangement.Center,
                ) { Text("ادامه و ثبت سفارش", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
            }
        }
    }
}

/** The cart's summary: subtotal, delivery fee and total; tapping it goes on to checkout. */
@Composable
private fun CartCheckoutArea(vm: StoreViewModel, onCheckout: () -> Unit) =
    PriceSummary(vm, Modifier.padding(16.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onCheckout))
