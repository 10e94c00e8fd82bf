package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [orderFromJson]. */
internal object RepositoryAdminOrdersClosure2 : (JSONObject) -> Order {
    override fun invoke(p0: JSONObject): Order = orderFromJson(p0)
}
