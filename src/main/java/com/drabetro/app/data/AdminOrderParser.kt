/*
 * Delegates to orderFromJson exactly as MyOrderParser does, as a function object.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [orderFromJson]. */
internal object AdminOrderParser : (JSONObject) -> Order {
    override fun invoke(json: JSONObject): Order = orderFromJson(json)
}
