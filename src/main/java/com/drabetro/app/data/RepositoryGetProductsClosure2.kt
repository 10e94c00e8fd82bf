package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [productFromJson]. */
internal object RepositoryGetProductsClosure2 : (JSONObject) -> Product {
    override fun invoke(p0: JSONObject): Product = productFromJson(p0)
}
