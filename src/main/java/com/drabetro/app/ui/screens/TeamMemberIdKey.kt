/*
 * Function object that returns a team member's id.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.UserProfile

internal object TeamMemberIdKey : (UserProfile) -> Any? {
    override fun invoke(it: UserProfile): Any? = it.id
}
