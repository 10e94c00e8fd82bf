/*
 * Saves an edited address through Repository, puts the returned copy in place in addresses, and
 * reports any failure through addressError.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

internal suspend fun StoreViewModel.updateAddressWork(
    id: String,
    label: String,
    detail: String,
    onDone: () -> Unit,
) {
    try {
        val updated = Repository.updateAddress(id, label, detail)
        val index = addresses.indexOfFirst { it.id == id }
        // If no address has this id, nothing is replaced, but onDone still runs.
        if (index >= 0) addresses[index] = updated
        onDone()
    } catch (e: Exception) {
        addressError = e.message ?: "ذخیره نشد"
    } finally {
        addressBusy = false
    }
}
