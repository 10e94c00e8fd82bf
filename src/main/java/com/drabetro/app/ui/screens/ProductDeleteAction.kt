package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product
import com.drabetro.app.viewmodel.StoreViewModel

// Deletes the product with a no-op completion callback.
internal class ProductDeleteAction(
    private val vm: StoreViewModel,
    private val p: Product,
) : () -> Unit {
    override fun invoke() {
        // Deletion goes by id alone, and its completion does nothing.
        vm.adminDeleteProduct(p.id, AdminDeleteCallback)
    }
}
