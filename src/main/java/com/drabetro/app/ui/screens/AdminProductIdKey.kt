package com.drabetro.app.ui.screens

import com.drabetro.app.data.Product

// Key for admin product list items: the product id.
internal object AdminProductIdKey : (Product) -> Any {
    /**
     * Keys must stay distinct, so two products sharing an id would collide.
     */
    override fun invoke(it: Product): Any = it.id
}
