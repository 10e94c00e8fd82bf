/*
 * Deletes a banner remotely first, then removes local entries with that id.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

suspend fun adminDeleteBanner(viewModel: StoreViewModel, id: String) {
    Repository.adminDeleteBanner(id)
    viewModel.banners.removeAll { it.id == id }
}
