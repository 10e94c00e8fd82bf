/*
 * Zero-argument action that deletes one deal by id through the view model, passing a do-nothing
 * callback.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Deal
import com.drabetro.app.viewmodel.StoreViewModel

internal class DeleteDealAction(
    private val vm: StoreViewModel,
    private val deal: Deal
) : () -> Unit {
    override fun invoke() {
        vm.adminDeleteDeal(deal.id, NoOpCallback)
    }
}
