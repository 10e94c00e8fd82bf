package com.drabetro.app.ui.screens

// No-op completion callback for banner deletion.
internal object BannerDeleteDone : () -> Unit { override fun invoke() {} }
