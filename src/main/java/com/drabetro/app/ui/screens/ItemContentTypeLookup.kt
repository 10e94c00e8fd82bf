package com.drabetro.app.ui.screens

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, the same bounds rule as key lookup.
     */
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
