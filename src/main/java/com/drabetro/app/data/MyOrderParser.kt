/*
 * Singleton function object returning whatever orderFromJson builds from the given JSONObject,
 * with nothing added.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [orderFromJson]. */
internal object MyOrderParser : (JSONObject) -> Order {
    override fun invoke(json: JSONObject): Order = orderFromJson(json)
}
