/*
 * Deletes an address on the server, then locally; a server failure sets addressError and returns
 * before local state changes.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

class DeleteAddressAction(private val id: String, private val viewModel: StoreViewModel) {
    suspend fun run() {
        try { Repository.deleteAddress(id) } catch (e: Exception) { viewModel.addressError = e.message ?: "عملیات ناموفق بود"; return }
        // A deleted selected address hands selection to the first remaining address, or null when
        // the list is empty.
        try { viewModel.addresses.removeAll(AddressIdMatch(id)); if (viewModel.selectedAddressId == id) viewModel.selectedAddressId = viewModel.addresses.firstOrNull()?.id } catch (_: Exception) {}
    }
}
