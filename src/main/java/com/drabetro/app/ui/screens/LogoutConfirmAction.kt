/*
 * Confirm callback that first sets the shared showLogoutConfirm state to false and only then calls
 * vm.logout().
 */
package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

import com.drabetro.app.viewmodel.StoreViewModel

internal class LogoutConfirmAction(
    private val vm: StoreViewModel,
    private val showLogoutConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutConfirm.value = false
        vm.logout()
    }
}
