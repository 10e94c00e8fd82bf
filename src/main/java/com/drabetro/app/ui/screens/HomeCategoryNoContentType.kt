/*
 * Content-type function that returns null for any item, whatever it is.
 */
package com.drabetro.app.ui.screens

object HomeCategoryNoContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
