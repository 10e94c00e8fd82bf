package com.drabetro.app.ui.screens

// Maps a list index to the content type of the item at that index.
class TeamScreenTeamScreenInvokeInlinedItemsDefaultClosure2x5x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
