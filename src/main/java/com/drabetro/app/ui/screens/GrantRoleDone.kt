/*
 * Callback that clears the shared phone text state each time it is invoked.
 */
package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class GrantRoleDone(private val phone: MutableState<String>) : () -> Unit {
    override fun invoke() {
        phone.value = ""
    }
}
