/*
 * Adapts the StoreViewModel to a () -> Unit function that forwards to pop().
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

class AdminBannerEditBackAction(private val vm: StoreViewModel) : () -> Unit { override fun invoke() { vm.pop() } }
