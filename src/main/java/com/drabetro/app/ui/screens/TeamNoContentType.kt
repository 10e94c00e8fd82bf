package com.drabetro.app.ui.screens

// Default content type for list items: none.
object TeamNoContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
