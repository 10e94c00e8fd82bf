/*
 * Dismiss callback that only sets the shared showLogoutConfirm state back to false.
 */
package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class LogoutDismissAction(
    private val showLogoutConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutConfirm.value = false
    }
}
