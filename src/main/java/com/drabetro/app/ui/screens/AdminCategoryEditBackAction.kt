/*
 * A zero-argument callback that forwards each invocation to the view model's pop().
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

private class AdminCategoryEditBackAction(private val vm: StoreViewModel) : () -> Unit {
    override fun invoke() {
        vm.pop()
    }
}
