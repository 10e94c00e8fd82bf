/*
 * Content-type function giving null for every product passed in.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product

object HomeProductNoContentType : (Product) -> Nothing? {
    override fun invoke(p: Product): Nothing? = null
}
