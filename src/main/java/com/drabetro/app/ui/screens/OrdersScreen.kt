/*
 * Shows the signed-in user's orders as a header, a divider and a body chosen from three states: a
 * spinner, an empty-state message, or a lazy list. It reads vm.myOrders and vm.myOrdersLoading
 * directly, so the body switches as soon as the view model updates them after loadMyOrders. Row
 * content comes from MyOrderItem, built from the same list that the keys read.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.drabetro.app.viewmodel.StoreViewModel

/** The orders tab: the signed-in user's orders, loaded each time the tab opens. */
@Composable
fun OrdersScreen(vm: StoreViewModel) {
    // The Unit key starts the load once each time this screen enters composition; recompositions
    // caused by the loaded orders do not start it again.
    LaunchedEffect(Unit) { vm.loadMyOrders() }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
            Text("سفارش‌های من", color = ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        when {
            // The spinner shows only when a load is running and there is nothing to show yet; a
            // reload while orders are already held keeps the old list on screen instead of
            // blanking it.
            vm.myOrdersLoading && vm.myOrders.isEmpty() ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = green) }
            // Reached when the list is empty and no load is running, including after a load that
            // returned no orders.
            vm.myOrders.isEmpty() ->
                Box(Modifier.fillMaxSize().padding(top = 60.dp), contentAlignment = Alignment.TopCenter) {
                    Text("هنوز سفارشی ثبت نکرده‌ای", color = sub, fontSize = 13.sp)
                }
            else -> {
                // Built once per composition of this branch from the current list, then called for
                // each index along with the item scope.
                val content = MyOrderItem(vm.myOrders)
                LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Keys are order ids, so rows keep their state when orders move; two orders
                    // with the same id would make the lazy list throw.
                    items(vm.myOrders.size, key = { vm.myOrders[it].id }) { content(this, it) }
                }
            }
        }
    }
}
