package com.drabetro.app.viewmodel

import com.drabetro.app.data.Banner
import com.drabetro.app.data.Repository

suspend fun adminSaveBanner(viewModel: StoreViewModel, banner: Banner, isNew: Boolean) {
    // The lookup below matches the returned banner's id, not the one passed in.
    val saved = Repository.adminSaveBanner(banner, isNew)
    // Replace the existing entry with the same id, or append a new one
    val idx = viewModel.banners.indexOfFirst { it.id == saved.id }
    if (idx >= 0) viewModel.banners[idx] = saved else viewModel.banners.add(saved)
}
