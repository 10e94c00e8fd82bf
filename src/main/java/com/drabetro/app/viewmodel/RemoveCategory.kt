/*
 * Deletes a category remotely first, then removes local entries with that id.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

suspend fun adminDeleteCategory(viewModel: StoreViewModel, id: String) {
    Repository.adminDeleteCategory(id)
    viewModel.categories.removeAll { it.id == id }
}
