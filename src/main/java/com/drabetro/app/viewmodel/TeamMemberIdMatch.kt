/*
 * Predicate matching a user profile whose id equals the given userId.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.UserProfile

class TeamMemberIdMatch(private val userId: String) : (UserProfile) -> Boolean {
    override fun invoke(it: UserProfile) = (it.id == userId)
}
