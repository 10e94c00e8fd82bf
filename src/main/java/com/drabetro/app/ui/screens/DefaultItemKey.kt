/*
 * Key function that ignores its argument and returns null for every item.
 */
package com.drabetro.app.ui.screens

private object DefaultItemKey : (Any) -> Nothing? {
    override fun invoke(it: Any): Nothing? = null
}
