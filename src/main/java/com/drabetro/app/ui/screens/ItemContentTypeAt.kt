package com.drabetro.app.ui.screens

import com.drabetro.app.data.Banner

// Maps a list index to the content type of the item at that position.
internal class ItemContentTypeAt(
    private val contentType: (Banner) -> Any?,
    private val items: List<Banner>,
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key lookup: index must be within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
