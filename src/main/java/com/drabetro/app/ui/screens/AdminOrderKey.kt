/*
 * Keys each order by its id; orders sharing an id get equal keys.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Order

private object AdminOrderKey : (Order) -> Any {
    override fun invoke(order: Order): Any = order.id
}
