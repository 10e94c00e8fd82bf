/*
 * Click callback for one product; invoking it passes that product's id to vm.openProduct.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product
import com.drabetro.app.viewmodel.StoreViewModel

internal class HomeDealClick(
    private val vm: StoreViewModel,
    private val p: Product,
) : () -> Unit {
    override fun invoke() = vm.openProduct(p.id)
}
