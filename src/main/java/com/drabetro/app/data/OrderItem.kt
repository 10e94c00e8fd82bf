/*
 * One order line: the product id and name, an integer price and a quantity.
 */
package com.drabetro.app.data

data class OrderItem(val productId: String, val name: String, val price: Int, val qty: Int)
