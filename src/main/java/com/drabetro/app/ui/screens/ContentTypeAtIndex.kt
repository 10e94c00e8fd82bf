/*
 * Adapts an item-based content-type function to an index-based one by looking up items[index]
 * first.
 */
package com.drabetro.app.ui.screens

private class ContentTypeAtIndex(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException before contentType is called.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
