/*
 * Plain record for a deal on one product, optionally embedding that product.
 */
package com.drabetro.app.data

data class Deal(
    val id: String,
    val productId: String,
    val discountPercent: Int?,
    val startsAt: String?,
    val endsAt: String?,
    val active: Boolean,
    val product: Product?,
)
