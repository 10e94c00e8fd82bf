package com.drabetro.app.ui.screens

// Maps a list index to the key of the item at that index.
class TeamKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
