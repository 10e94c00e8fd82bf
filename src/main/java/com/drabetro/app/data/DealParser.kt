/*
 * Singleton (JSONObject) -> Deal function value that simply forwards to dealFromJson.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [dealFromJson]. */
internal object DealParser : (JSONObject) -> Deal {
    override fun invoke(json: JSONObject): Deal = dealFromJson(json)
}
