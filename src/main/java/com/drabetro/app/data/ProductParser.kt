/*
 * Singleton (JSONObject) -> Product function value; each call hands its argument straight to
 * productFromJson.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [productFromJson]. */
internal object ProductParser : (JSONObject) -> Product {
    override fun invoke(json: JSONObject): Product = productFromJson(json)
}
