/*
 * Deletes its banner through the view model by id, passing BannerDeleteDone for completion.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Banner
import com.drabetro.app.viewmodel.StoreViewModel

internal class BannerDeleteClick(private val vm: StoreViewModel, private val banner: Banner) : () -> Unit {
        override fun invoke() { vm.adminDeleteBanner(banner.id, BannerDeleteDone) }
    }
