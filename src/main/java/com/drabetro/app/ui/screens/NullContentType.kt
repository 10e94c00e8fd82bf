package com.drabetro.app.ui.screens

/**
 * Default content type for list items: always null.
 */
object NullContentType : (Any?) -> Void? {
    /**
     * Void? admits only null, so every item gets the same content type.
     */
    override fun invoke(it: Any?): Void? = null
}
