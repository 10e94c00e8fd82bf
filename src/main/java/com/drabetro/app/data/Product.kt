/*
 * A catalog product in a category with an integer price, an optional old price, tag and image, and
 * default rating and emoji.
 */
package com.drabetro.app.data

data class Product(
    val id: String, val catId: String, val name: String, val unit: String,
    val price: Int, val oldPrice: Int? = null, val rating: Double = 4.5,
    val tag: String? = null, val emoji: String = "🛒", val imageUrl: String? = null
)
