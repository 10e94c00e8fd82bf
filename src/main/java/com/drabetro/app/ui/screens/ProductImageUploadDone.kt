/*
 * Callback that writes the received URL into the shared state holder.
 */
package com.drabetro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ProductImageUploadDone(
    private val imageUrl: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(url: String) {
        imageUrl.value = url
    }
}
