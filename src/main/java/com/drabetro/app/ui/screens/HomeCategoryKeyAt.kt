/*
 * Adapts a per-category key function to an index lookup; an out-of-range index throws.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Category

class HomeCategoryKeyAt(
    private val key: ((Category) -> Any),
    private val items: List<Category>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
