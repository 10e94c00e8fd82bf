package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

class SetOrderStatusAction(private val id: String, private val status: String, private val viewModel: StoreViewModel) {
    suspend fun run() {
        // A failed server update leaves local state unchanged and shows the error; orders missing
        // from adminOrders are not added.
        val upd = try { Repository.adminSetOrderStatus(id, status) } catch (e: Exception) { viewModel.adminError = e.message ?: "عملیات ناموفق بود"; return }
        try {
            val idx = viewModel.adminOrders.indexOfFirst { it.id == id }
            if (idx >= 0) viewModel.adminOrders[idx] = upd
        } catch (_: Exception) {}
    }
}
