/*
 * A no-argument callback whose invoke() just calls pop() on the StoreViewModel.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

class AddressEditCancelAction(private val vm: StoreViewModel) : () -> Unit { override fun invoke() { vm.pop() } }
