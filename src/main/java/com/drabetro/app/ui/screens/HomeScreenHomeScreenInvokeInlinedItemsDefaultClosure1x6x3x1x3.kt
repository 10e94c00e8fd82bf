package com.drabetro.app.ui.screens

class HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x6x3x1x3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
