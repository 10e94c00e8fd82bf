package com.drabetro.app.ui.screens

import com.drabetro.app.data.Banner

// Maps a list index to the key of the item at that position.
internal class ItemKeyAt(
    private val key: (Banner) -> Any?,
    private val items: List<Banner>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
