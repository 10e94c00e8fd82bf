/*
 * Turns a per-order key function into an index-based one via items[index].
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Order

private class AdminOrderKeyAt(
    private val key: (Order) -> Any,
    private val items: List<Order>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
