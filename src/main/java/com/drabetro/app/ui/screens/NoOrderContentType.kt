/*
 * Content-type function that returns null for every order, null included.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Order

private object NoOrderContentType : (Order?) -> Nothing? {
    override fun invoke(order: Order?): Nothing? = null
}
