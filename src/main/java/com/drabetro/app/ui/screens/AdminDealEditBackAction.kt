/*
 * A back callback with no state beyond vm; invoking it calls pop().
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

private class AdminDealEditBackAction(private val vm: StoreViewModel) : () -> Unit {
    override fun invoke() {
        vm.pop()
    }
}
