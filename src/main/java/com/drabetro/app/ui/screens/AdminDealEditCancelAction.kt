/*
 * A cancel callback that calls the view model's pop() once per invocation.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

private class AdminDealEditCancelAction(private val vm: StoreViewModel) : () -> Unit {
    override fun invoke() {
        vm.pop()
    }
}
