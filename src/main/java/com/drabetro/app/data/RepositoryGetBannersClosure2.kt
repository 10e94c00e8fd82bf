package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [bannerFromJson]. */
internal object RepositoryGetBannersClosure2 : (JSONObject) -> Banner {
    override fun invoke(p0: JSONObject): Banner = bannerFromJson(p0)
}
