/*
 * Zero-argument action that stores this deal's id as selectedDealEditId, then calls push with
 * adminDealEdit.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Deal
import com.drabetro.app.viewmodel.StoreViewModel

internal class EditDealAction(
    private val vm: StoreViewModel,
    private val deal: Deal
) : () -> Unit {
    override fun invoke() {
        vm.selectedDealEditId = deal.id; vm.push("adminDealEdit")
    }
}
