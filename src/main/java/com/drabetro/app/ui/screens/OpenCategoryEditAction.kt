/*
 * Callback that stores the captured category's id on the view model, then pushes the
 * "adminCategoryEdit" route.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Category
import com.drabetro.app.viewmodel.StoreViewModel

internal class OpenCategoryEditAction(
    private val vm: StoreViewModel,
    private val c: Category
) : () -> Unit {
    override fun invoke() {
        vm.selectedCategoryEditId = c.id
        vm.push("adminCategoryEdit")
    }
}
