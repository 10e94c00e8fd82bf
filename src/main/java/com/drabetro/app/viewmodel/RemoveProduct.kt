/*
 * Deletes a product remotely first, then removes local entries with that id.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

suspend fun adminDeleteProduct(viewModel: StoreViewModel, id: String) {
    Repository.adminDeleteProduct(id)
    viewModel.products.removeAll { it.id == id }
}
