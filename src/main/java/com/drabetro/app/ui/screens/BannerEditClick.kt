/*
 * Sets the view model's selected edit id to the banner's id, then pushes adminBannerEdit.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Banner
import com.drabetro.app.viewmodel.StoreViewModel

internal class BannerEditClick(private val vm: StoreViewModel, private val banner: Banner) : () -> Unit {
        override fun invoke() { vm.selectedBannerEditId = banner.id; vm.push("adminBannerEdit") }
    }
