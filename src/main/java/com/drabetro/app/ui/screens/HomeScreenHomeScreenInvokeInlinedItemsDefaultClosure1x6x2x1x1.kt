package com.drabetro.app.ui.screens

object HomeScreenHomeScreenInvokeInlinedItemsDefaultClosure1x6x2x1x1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
