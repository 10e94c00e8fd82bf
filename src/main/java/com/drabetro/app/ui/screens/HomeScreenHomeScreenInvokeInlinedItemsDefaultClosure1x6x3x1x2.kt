package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product

class HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x6x3x1x2(
    private val key: ((Product) -> Any),
    private val items: List<Product>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
