package com.drabetro.app.viewmodel

import com.drabetro.app.data.Category
import com.drabetro.app.data.Repository

suspend fun adminSaveCategory(viewModel: StoreViewModel, category: Category, isNew: Boolean) {
    // The lookup below uses the returned category's id, so a differing passed-in id is never
    // matched.
    val saved = Repository.adminSaveCategory(category, isNew)
    // Replace the existing entry with the same id, or append a new one
    val idx = viewModel.categories.indexOfFirst { it.id == saved.id }
    if (idx >= 0) viewModel.categories[idx] = saved else viewModel.categories.add(saved)
}
