/*
 * Callback that calls vm.pop() when invoked, holding the view model.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

internal class ProductDeleteDone(
    private val vm: StoreViewModel
) : () -> Unit {
    override fun invoke() {
        vm.pop()
    }
}
