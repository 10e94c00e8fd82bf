package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class AdminProductEditScreenAdminProductEditScreenPickImageLauncherClosure1x1(
    private val imageUrlDelegate: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(url: String): Unit {
        imageUrlDelegate.value = url
    }
}
