/*
 * Singleton function object that turns each JSONObject into an Address by delegating unchanged.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [addressFromJson]. */
internal object AddressParser : (JSONObject) -> Address {
    override fun invoke(json: JSONObject): Address = addressFromJson(json)
}
