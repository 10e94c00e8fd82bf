/*
 * Deletes a deal remotely, then removes local entries with that id.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Repository

suspend fun adminDeleteDeal(viewModel: StoreViewModel, id: String) {
    Repository.adminDeleteDeal(id)
    viewModel.deals.removeAll { it.id == id }
}
