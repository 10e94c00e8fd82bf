/*
 * Singleton (JSONObject) -> Banner function value; every call forwards its argument to
 * bannerFromJson.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [bannerFromJson]. */
internal object BannerParser : (JSONObject) -> Banner {
    override fun invoke(json: JSONObject): Banner = bannerFromJson(json)
}
