/*
 * Adapts a per-order content-type function to index lookups, reading items[index] first.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Order

private class AdminOrderContentTypeAt(
    private val contentType: (Order) -> Any?,
    private val items: List<Order>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
