/*
 * A function object holding the StoreViewModel; each invoke() calls its pop().
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

class AdminBannerEditCancelAction(private val vm: StoreViewModel) : () -> Unit { override fun invoke() { vm.pop() } }
