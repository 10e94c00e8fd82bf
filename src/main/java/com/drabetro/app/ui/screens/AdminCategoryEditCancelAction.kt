/*
 * A cancel callback whose every invocation simply calls vm.pop().
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

private class AdminCategoryEditCancelAction(private val vm: StoreViewModel) : () -> Unit {
    override fun invoke() {
        vm.pop()
    }
}
