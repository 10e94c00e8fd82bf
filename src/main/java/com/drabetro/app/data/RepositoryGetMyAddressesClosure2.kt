package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [addressFromJson]. */
internal object RepositoryGetMyAddressesClosure2 : (JSONObject) -> Address {
    override fun invoke(p0: JSONObject): Address = addressFromJson(p0)
}
