/*
 * Saves a product through the repository and mirrors the returned product into the view model's
 * list; repository exceptions are not caught here.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Product
import com.drabetro.app.data.Repository

class AdminSaveProductAction(private val product: Product, private val isNew: Boolean, private val viewModel: StoreViewModel) {
    suspend fun run() {
        val saved = Repository.adminSaveProduct(product, isNew)
        val idx = viewModel.products.indexOfFirst { it.id == saved.id }
        // The returned id decides: a matching entry is replaced in place, otherwise the product is
        // appended, regardless of isNew.
        if (idx >= 0) viewModel.products[idx] = saved else viewModel.products.add(saved)
    }
}
