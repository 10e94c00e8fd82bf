package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [dealFromJson]. */
internal object RepositoryGetDealsClosure2 : (JSONObject) -> Deal {
    override fun invoke(p0: JSONObject): Deal = dealFromJson(p0)
}
