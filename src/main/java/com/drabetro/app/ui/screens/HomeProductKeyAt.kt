/*
 * Index-to-key adapter for a product list, applying the key function to items[index].
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product

class HomeProductKeyAt(
    private val key: ((Product) -> Any),
    private val items: List<Product>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
