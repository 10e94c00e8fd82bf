/*
 * A no-argument callback that calls pop() on the given StoreViewModel when invoked.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

class AddressEditBackAction(private val vm: StoreViewModel) : () -> Unit { override fun invoke() { vm.pop() } }
