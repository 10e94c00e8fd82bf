/*
 * Stores a new address through Repository, appends it locally, selects it only when nothing was
 * selected yet, and calls onDone; any exception becomes addressError instead.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

suspend fun addAddress(
    viewModel: StoreViewModel,
    label: String,
    detail: String,
    onDone: () -> Unit,
) {
    try {
        val a = Repository.addAddress(label, detail)
        viewModel.addresses.add(a)
        if (viewModel.selectedAddressId == null) viewModel.selectedAddressId = a.id
        onDone()
    } catch (e: Exception) {
        viewModel.addressError = e.message ?: "ذخیره نشد"
    } finally {
        viewModel.addressBusy = false
    }
}
