/*
 * Singleton function object mapping one JSONObject to one Category by passing it to
 * categoryFromJson.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [categoryFromJson]. */
internal object CategoryParser : (JSONObject) -> Category {
    override fun invoke(json: JSONObject): Category = categoryFromJson(json)
}
