package com.drabetro.app.ui.screens

// Maps a list index to the key of the item at that index.
internal class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Index must lie within items, else list access throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any =
        key(items[index])
}
