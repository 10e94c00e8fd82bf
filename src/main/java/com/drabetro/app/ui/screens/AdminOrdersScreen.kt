/*
 * Shows the admin's list of customer orders held by StoreViewModel. On first composition it asks
 * the view model to load them, then draws a header whose back arrow calls vm.pop(), a one-pixel
 * divider, and a body chosen from the view model's loading flag and order list. The body is a
 * spinner, an empty-state message, or a lazy list whose rows come from adminOrderItems.
 * STATUS_OPTIONS holds the four status labels, and statusColor gives each label its color.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * statusColor matches these exact texts, so a label changed here must change there too, or it
 * falls back to the default color.
 */
internal val STATUS_OPTIONS = listOf("در حال پردازش", "ارسال شد", "تحویل شده", "لغو شد")

@Composable
fun AdminOrdersScreen(vm: StoreViewModel) {
  // Keyed on Unit, so the load runs once when the screen enters composition rather than on every
  // recomposition; leaving the screen and coming back loads again.
  LaunchedEffect(Unit) { vm.loadAdminOrders() }

  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت",
        tint = ink, modifier = Modifier.clickable { vm.pop() })
      Spacer(Modifier.width(10.dp))
      Text("سفارش‌های مشتری‌ها", color = ink, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
    }
    Box(Modifier.fillMaxWidth().height(1.dp).background(line))

    when {
      // The spinner shows only while loading with nothing to display, so a reload with orders
      // already present keeps the old list visible instead of blanking it.
      vm.adminOrdersLoading && vm.adminOrders.isEmpty() -> {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
          CircularProgressIndicator(color = green)
        }
      }
      // Reached when the list is empty and no load is in progress, e.g. after a load returned no
      // orders.
      vm.adminOrders.isEmpty() -> {
        Box(modifier = Modifier.fillMaxSize().padding(top = 60.dp), contentAlignment = Alignment.TopCenter) {
          Text("هنوز سفارشی ثبت نشده", color = sub, fontSize = 13.sp)
        }
      }
      else -> {
        // contentPadding insets the whole list by 16dp, while spacedBy adds 12dp only between
        // rows, not before the first or after the last.
        LazyColumn(
          contentPadding = PaddingValues(16.dp),
          verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
          adminOrderItems(vm.adminOrders, vm)
        }
      }
    }
  }
}

/**
 * Compares the whole string, so a status with other spelling or extra spaces gets sub; the colors
 * are ARGB hex with full alpha.
 */
private fun statusColor(status: String): Color = when (status) {
  "تحویل شده" -> green
  "ارسال شد" -> Color(0xFF0288D1)
  "لغو شد" -> Color(0xFFD32F2F)
  "در حال پردازش" -> Color(0xFFEF6C00)
  else -> sub
}
