/*
 * Saves a deal through the repository and mirrors the result into the view model's deal list;
 * repository exceptions propagate to the caller.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.Deal
import com.drabetro.app.data.Repository

class AdminSaveDealAction(private val deal: Deal, private val isNew: Boolean, private val viewModel: StoreViewModel) {
    suspend fun run() {
        val saved = Repository.adminSaveDeal(deal, isNew)
        val idx = viewModel.deals.indexOfFirst { it.id == saved.id }
        // Matching uses the id the server returned, not isNew, so an existing entry is replaced
        // and an unseen id is appended.
        if (idx >= 0) viewModel.deals[idx] = saved else viewModel.deals.add(saved)
    }
}
