/*
 * Picks which screen to draw from the state held in StoreViewModel. The order of checks is the
 * lock screen first, then the login flow, then the logged-in shell, where the screen is chosen by
 * the string in vm.screen. Back presses either pop the view model's navigation stack or, at the
 * stack root, return to the home tab. The bottom bar appears only at the stack root on one of the
 * five tab ids, and tapping it calls vm.goTab. All navigation state is owned by the view model;
 * the only local state is adminBypass.
 */
package com.drabetro.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drabetro.app.ui.screens.AboutScreen
import com.drabetro.app.ui.screens.AddressEditScreen
import com.drabetro.app.ui.screens.AddressesScreen
import com.drabetro.app.ui.screens.AdminBannerEditScreen
import com.drabetro.app.ui.screens.AdminBannersScreen
import com.drabetro.app.ui.screens.AdminCategoriesScreen
import com.drabetro.app.ui.screens.AdminCategoryEditScreen
import com.drabetro.app.ui.screens.AdminDealEditScreen
import com.drabetro.app.ui.screens.AdminDealsScreen
import com.drabetro.app.ui.screens.AdminHubScreen
import com.drabetro.app.ui.screens.AdminOrdersScreen
import com.drabetro.app.ui.screens.AdminProductEditScreen
import com.drabetro.app.ui.screens.AdminProductsScreen
import com.drabetro.app.ui.screens.AdminReportsScreen
import com.drabetro.app.ui.screens.CartScreen
import com.drabetro.app.ui.screens.CategoriesScreen
import com.drabetro.app.ui.screens.CategoryListScreen
import com.drabetro.app.ui.screens.CheckoutScreen
import com.drabetro.app.ui.screens.CompleteAddressScreen
import com.drabetro.app.ui.screens.HomeScreen
import com.drabetro.app.ui.screens.LockedScreen
import com.drabetro.app.ui.screens.LoginOtpScreen
import com.drabetro.app.ui.screens.LoginPhoneScreen
import com.drabetro.app.ui.screens.OrderSuccessScreen
import com.drabetro.app.ui.screens.OrdersScreen
import com.drabetro.app.ui.screens.ProductScreen
import com.drabetro.app.ui.screens.ProfileScreen
import com.drabetro.app.ui.screens.SearchScreen
import com.drabetro.app.ui.screens.SupportScreen
import com.drabetro.app.ui.screens.TeamMemberEditScreen
import com.drabetro.app.ui.screens.TeamScreen
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * The five bottom tabs, in display order. Each id is also the vm.screen value that the logged-in
 * branch maps to a screen, and each label is shown as text and used as the icon's content
 * description.
 */
private val TABS = listOf(
    TabItem("home",      "خانه",         Icons.Filled.Home),
    TabItem("categories","دسته‌ها",     Icons.Filled.GridView),
    TabItem("cart",      "سبد خرید",    Icons.Filled.ShoppingCart),
    TabItem("orders",    "سفارش‌ها",    Icons.Filled.Inventory2),
    TabItem("profile",   "حساب من",     Icons.Filled.Person),
)

/**
 * Used only to decide whether the bottom bar shows. Ids like "search" or "admin" are not in it, so
 * those screens hide the bar even at the stack root.
 */
private val TAB_IDS = TABS.map { it.id }.toSet()

/**
 * The lock check comes before the login check, so a logged-in user whose role is not "developer"
 * stays on LockedScreen whatever adminBypass holds. Example: appLocked is true, the user is logged
 * out and adminBypass is true; the third clause is false, so the login branch renders instead.
 */
@Composable
fun DrabeTroApp(vm: StoreViewModel = viewModel()) {
    // Set by the lock screen's admin link. It only bypasses the lock while logged out, so
    // the login screens show; once logged in, the lock applies again unless the user's role is
    // "developer". It lives in remember, so it resets if this composable leaves the composition.
    var adminBypass by remember { mutableStateOf(false) }

    // ── Back button handling ──
    BackHandler(enabled = vm.stack.size > 1) { vm.pop() }
    // The two handlers never overlap because they test stack size 1 and above 1. At the root on a
    // screen such as "orders", back goes to home. While logged out on "loginOtp" at the root, the
    // handler is enabled but does nothing, so the press is consumed. On "home" or "loginPhone"
    // both handlers are off and the press falls through to the system.
    BackHandler(enabled = vm.stack.size == 1 && vm.screen !in setOf("home", "loginPhone")) {
        if (vm.isLoggedIn) vm.goTab("home")
    }

    when {
        // App locked + non-developer
        vm.appLocked && !(vm.isLoggedIn && vm.currentUser?.role == "developer") && !(adminBypass && !vm.isLoggedIn) -> LockedScreen(
            message = vm.lockMessage,
            onAdminBypass = { adminBypass = true },
        )
        // Not logged in
        !vm.isLoggedIn -> Box(Modifier.fillMaxSize()) {
            // Only "loginOtp" is told apart here. Any other screen value, including one left over
            // from a logged-in session, shows phone entry.
            when (vm.screen) {
                "loginOtp" -> LoginOtpScreen(vm)
                else       -> LoginPhoneScreen(vm)
            }
        }
        // Logged in
        else -> Column(Modifier.fillMaxSize()) {
            // Content area
            Box(Modifier.weight(1f)) {
                // weight(1f) gives this Box all the height the bottom bar does not use. Each
                // screen receives the whole view model and navigates by calling into it.
                when (vm.screen) {
                    "home"             -> HomeScreen(vm)
                    "search"           -> SearchScreen(vm)
                    "categories"       -> CategoriesScreen(vm)
                    "categoryList"     -> CategoryListScreen(vm)
                    "cart"             -> CartScreen(vm)
                    "checkout"         -> CheckoutScreen(vm)
                    "orderSuccess"     -> OrderSuccessScreen(vm)
                    "orders"           -> OrdersScreen(vm)
                    "profile"          -> ProfileScreen(vm)
                    "support"          -> SupportScreen(vm)
                    "about"            -> AboutScreen(vm)
                    "admin"            -> AdminHubScreen(vm)
                    "adminProducts"      -> AdminProductsScreen(vm)
                    "adminProductEdit"   -> AdminProductEditScreen(vm)
                    "adminOrders"      -> AdminOrdersScreen(vm)
                    "adminBanners"     -> AdminBannersScreen(vm)
                    "adminBannerEdit"  -> AdminBannerEditScreen(vm)
                    "adminCategories"  -> AdminCategoriesScreen(vm)
                    "adminCategoryEdit" -> AdminCategoryEditScreen(vm)
                    "adminDeals"       -> AdminDealsScreen(vm)
                    "adminDealEdit"    -> AdminDealEditScreen(vm)
                    "adminReports"     -> AdminReportsScreen(vm)
                    "team"             -> TeamScreen(vm)
                    "teamEdit"         -> TeamMemberEditScreen(vm)
                    "addresses"        -> AddressesScreen(vm)
                    "addressEdit"      -> AddressEditScreen(vm)
                    "completeAddress"  -> CompleteAddressScreen(vm)
                    "product"          -> ProductScreen(vm)
                    else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Any screen id not matched above shows a centred spinner instead of
                        // failing.
                        CircularProgressIndicator(color = green)
                    }
                }
            }
            // Bottom nav bar (only on tab screens, not subpages)
            if (vm.stack.size == 1 && vm.screen in TAB_IDS) {
                // Both conditions are needed. For example, "orders" reached as a pushed page
                // (stack size 2) hides the bar, while "search" at the root hides it because it is
                // not a tab id.
                BottomNavBar(vm)
            }
        }
    }
}

/**
 * Highlights the tab whose id equals vm.screen and switches tabs through vm.goTab.
 */
@Composable
private fun BottomNavBar(vm: StoreViewModel) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(cardWhite)
            .padding(vertical = 8.dp),
    ) {
        // Every tab column gets weight(1f), so the five share the row width equally.
        TABS.forEach { tab ->
            val active = vm.screen == tab.id
            Column(
                Modifier
                    .weight(1f)
                    .clickable { vm.goTab(tab.id) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box {
                    // The icon is tinted green when active and with the sub colour otherwise; the
                    // label stands in as its accessibility description.
                    Icon(tab.icon, tab.label, modifier = Modifier.size(20.dp),
                         tint = if (active) green else sub)
                    // The badge exists only on the cart tab and only for a positive count, so an
                    // empty cart shows a bare icon.
                    if (tab.id == "cart" && vm.cartCount > 0) {
                        // Aligned TopEnd inside the icon's Box, so the 15dp circle overlaps the
                        // icon's corner rather than shifting the layout.
                        Box(
                            Modifier
                                .align(Alignment.TopEnd)
                                .size(15.dp)
                                .clip(CircleShape)
                                .background(tomato),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The count goes through toFa before display.
                            Text(toFa(vm.cartCount), color = cardWhite, fontSize = 8.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
                // The label's weight and colour follow the same active test as the icon tint, so
                // both change together.
                Text(
                    tab.label,
                    fontSize = 10.sp,
                    fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                    color = if (active) green else sub,
                )
            }
        }
    }
}
