/*
 * Renders an admin menu whose rows depend on the signed-in user's role and permission list, both
 * read from the StoreViewModel. A permission check decides which entries go into a list. Each
 * entry carries an icon, a label, optional trailing text, a danger flag and a click action, and
 * the list is drawn as tappable rows with dividers. Most rows navigate by pushing a route name
 * onto the view model. The user-count row shows a number requested once on entry. Developers also
 * get a team entry and a lock toggle that asks for confirmation in a dialog before calling
 * setAppLock.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.QueryStats
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

/** Admin hub listing the sections the current user is allowed to open, plus the app lock for developers. */
@Composable
fun AdminHubScreen(vm: StoreViewModel) {
    // With no current user the role falls back to "customer", which is neither developer nor
    // manager, so the staff title is used; the permission list is then empty too, so no rows are
    // added.
    val role = vm.currentUser?.role ?: "customer"
    val isDev = role == "developer"
    val perms = vm.currentUser?.permissions ?: emptyList<String>()
    // Local UI state that only controls whether the lock confirmation dialog is visible; it is
    // remembered across recompositions of this screen.
    var showLock by remember { mutableStateOf(false) }

    // Developers pass every check regardless of their list. For example, a manager whose
    // permissions are ["orders", "reports"] gets exactly the order and report rows.
    fun has(p: String) = isDev || p in perms

    // Keyed on Unit, so the count is requested once when the screen enters composition, not on
    // each recomposition. Without the users permission it is never requested and userCount may
    // stay null.
    LaunchedEffect(Unit) {
        if (has("users")) vm.loadUserCount()
    }

    // Rebuilt on every recomposition from the view model's values at that moment, so the lock
    // row's icon and label follow vm.appLocked. Row order is fixed by the order of these checks.
    val items = buildList {
        if (has("products")) add(HubItem(Icons.Filled.Inventory2, "محصولات") { vm.push("adminProducts") })
        if (has("deals")) add(HubItem(Icons.Filled.LocalOffer, "تخفیف\u200cهای روزانه/ساعتی") { vm.push("adminDeals") })
        if (has("categories")) add(HubItem(Icons.Filled.Widgets, "دسته\u200cبندی\u200cها") { vm.push("adminCategories") })
        if (has("banners")) add(HubItem(Icons.Filled.ViewCarousel, "بنرها") { vm.push("adminBanners") })
        if (has("orders")) add(HubItem(Icons.Filled.ReceiptLong, "سفارش\u200cها") { vm.push("adminOrders") })
        if (has("reports")) add(HubItem(Icons.Filled.QueryStats, "گزارش فروش") { vm.push("adminReports") })
        // Shows the count through toFa once it is loaded and an ellipsis until then. Its action is
        // empty, so tapping the row does nothing. Setting trailing also replaces the arrow icon
        // when the row is drawn.
        if (has("users")) add(HubItem(
            Icons.Filled.People,
            "تعداد کاربران",
            trailing = vm.userCount?.let { toFa(it) } ?: "…"
        ) {})
        if (isDev) {
            add(HubItem(Icons.Filled.Groups, "مدیریت دسترسی کارکنان") { vm.push("team") })
            // The danger flag colours this row with tomato. Clicking only opens the dialog; the
            // lock state changes only after confirmation.
            add(
                HubItem(
                    if (vm.appLocked) Icons.Filled.LockOpen else Icons.Filled.Lock,
                    if (vm.appLocked) "باز کردن قفل اپلیکیشن" else "قفل کردن اپلیکیشن",
                    danger = true
                ) { showLock = true }
            )
        }
    }

    // Only "developer" and "manager" get their own titles; every other role, including the
    // customer fallback, gets the staff title.
    val title = when (role) {
        "developer" -> "پنل مدیریت (توسعه\u200cدهنده)"
        "manager" -> "پنل مدیریت فروشگاه"
        else -> "پنل کارمند"
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(16.dp)
        ) {
            Text(title, color = ink, fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        Column {
            items.forEach { item ->
                Row(
                    Modifier.fillMaxWidth().clickable { item.action() }
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        item.icon, null,
                        modifier = Modifier.size(20.dp),
                        tint = if (item.danger) tomato else green
                    )
                    Text(
                        item.label,
                        color = if (item.danger) tomato else ink,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
                    )
                    // Rows with trailing text show that text instead of the navigation arrow; here
                    // only the user-count row sets it.
                    if (item.trailing != null) {
                        Text(
                            item.trailing,
                            color = sub,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(end = 6.dp)
                        )
                    } else {
                        Icon(
                            Icons.Filled.KeyboardArrowLeft, null,
                            modifier = Modifier.size(16.dp), tint = sub
                        )
                    }
                }
                // A 1dp divider follows every row, including the last one.
                Box(Modifier.fillMaxWidth().height(1.dp).background(line))
            }
        }
    }

    // Every text in the dialog reads vm.appLocked, so its title, message and button match the
    // current state when it is shown.
    if (showLock) {
        AlertDialog(
            onDismissRequest = { showLock = false },
            confirmButton = {
                TextButton(onClick = {
                    vm.setAppLock(!vm.appLocked, "", NoOpCallback)
                    showLock = false
                }) {
                    Text(
                        if (vm.appLocked) "بله، باز شود" else "بله، قفل شود",
                        color = if (vm.appLocked) tomato else green,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            },
            dismissButton = { TextButton(onClick = { showLock = false }) { Text("انصراف") } },
            title = { Text(if (vm.appLocked) "باز کردن قفل اپلیکیشن" else "قفل کردن اپلیکیشن") },
            text = {
                Text(
                    if (vm.appLocked) "اپلیکیشن دوباره برای همه فعال می\u200cشود."
                    else "اپلیکیشن برای همه\u0654 کاربران (مدیر، کارمند و مشتری\u200cها) غیرفعال می\u200cشود تا دوباره بازش کنی.",
                    fontSize = 13.sp
                )
            }
        )
    }
}
