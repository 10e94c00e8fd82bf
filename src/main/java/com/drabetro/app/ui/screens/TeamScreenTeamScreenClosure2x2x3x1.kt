package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class TeamScreenTeamScreenClosure2x2x3x1(private val phone: MutableState<String>) : () -> Unit {
    override fun invoke() {
        phone.value = ""
    }
}
