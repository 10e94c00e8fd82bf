package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product
import com.drabetro.app.viewmodel.StoreViewModel

// Selects the product and opens the admin edit screen.
internal class ProductSelectAction(
    private val vm: StoreViewModel,
    private val p: Product,
) : () -> Unit {
    override fun invoke() {
        // Selection is set before the push, so the pushed screen sees this product.
        vm.selectedProductId = p.id
        vm.push("adminProductEdit")
    }
}
