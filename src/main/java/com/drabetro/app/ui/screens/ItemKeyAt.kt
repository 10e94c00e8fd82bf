package com.drabetro.app.ui.screens

/**
 * Maps an item index to the key of the item at that index in [items].
 */
class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException; null items reach key unchanged.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
