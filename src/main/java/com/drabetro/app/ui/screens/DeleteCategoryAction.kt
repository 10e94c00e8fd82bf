/*
 * Callback that asks the view model to delete the captured category by its id.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Category
import com.drabetro.app.viewmodel.StoreViewModel

internal class DeleteCategoryAction(
    private val vm: StoreViewModel,
    private val c: Category
) : () -> Unit {
    override fun invoke() {
        // NoOpAction is passed as the second argument, so invoking that argument does nothing.
        vm.adminDeleteCategory(c.id, NoOpAction)
    }
}
