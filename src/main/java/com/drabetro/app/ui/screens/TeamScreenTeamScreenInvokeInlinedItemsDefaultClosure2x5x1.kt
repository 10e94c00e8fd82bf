package com.drabetro.app.ui.screens

// Default content type for list items: none.
object TeamScreenTeamScreenInvokeInlinedItemsDefaultClosure2x5x1 : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
