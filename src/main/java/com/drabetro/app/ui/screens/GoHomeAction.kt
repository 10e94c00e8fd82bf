/*
 * Callable that asks the view model to switch to the "home" tab.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

internal class GoHomeAction(private val vm: StoreViewModel) : () -> Unit {
    override fun invoke() { vm.goTab("home") }
}
