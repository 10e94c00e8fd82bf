/*
 * Click callback bound to one category; each invocation passes its id to vm.openCategory.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Category
import com.drabetro.app.viewmodel.StoreViewModel

internal class HomeCategoryClick(private val vm: StoreViewModel, private val c: Category) : () -> Unit {
    override fun invoke() {
        vm.openCategory(c.id)
    }
}
