package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [userFromJson]. */
internal object RepositoryGetTeamClosure2 : (JSONObject) -> UserProfile {
    override fun invoke(p0: JSONObject): UserProfile = userFromJson(p0)
}
