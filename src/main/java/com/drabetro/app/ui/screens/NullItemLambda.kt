package com.drabetro.app.ui.screens

// Default content type for list items: always null.
internal object NullItemLambda : (Any?) -> Any? {
    /**
     * Every item gets the same content type, null, whatever its value.
     */
    override fun invoke(it: Any?): Any? = null
}
