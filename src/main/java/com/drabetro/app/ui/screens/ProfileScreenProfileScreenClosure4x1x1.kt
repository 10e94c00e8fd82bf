package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ProfileScreenProfileScreenClosure4x1x1(
    private val showLogoutConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showLogoutConfirm.value = false
    }
}
