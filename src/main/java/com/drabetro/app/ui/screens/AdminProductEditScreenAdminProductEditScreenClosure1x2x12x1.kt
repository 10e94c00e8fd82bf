package com.drabetro.app.ui.screens

import com.drabetro.app.viewmodel.StoreViewModel

internal class AdminProductEditScreenAdminProductEditScreenClosure1x2x12x1(
    private val vm: StoreViewModel
) : () -> Unit {
    override fun invoke(): Unit {
        vm.pop()
    }
}
