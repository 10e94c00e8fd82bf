/*
 * Singleton function value yielding a UserProfile per JSONObject by forwarding to userFromJson.
 */
package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [userFromJson]. */
internal object TeamMemberParser : (JSONObject) -> UserProfile {
    override fun invoke(json: JSONObject): UserProfile = userFromJson(json)
}
