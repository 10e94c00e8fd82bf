package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product

object HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x6x3x1x1 : (Product) -> Nothing? {
    override fun invoke(p: Product): Nothing? = null
}
