package com.drabetro.app.ui.screens

import com.drabetro.app.data.Category
import com.drabetro.app.viewmodel.StoreViewModel

internal class HomeScreenHomeScreenClosure1x6x2x1x1x1(private val vm: StoreViewModel, private val c: Category) : () -> Unit {
    override fun invoke() {
        vm.openCategory(c.id)
    }
}
