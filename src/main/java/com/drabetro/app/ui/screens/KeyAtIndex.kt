/*
 * Adapts an item-based key function to an index-based one by reading items[index]; indices outside
 * the list throw.
 */
package com.drabetro.app.ui.screens

private class KeyAtIndex(private val key: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
