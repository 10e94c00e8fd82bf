/*
 * Predicate matching a user profile whose phone equals the given phone exactly.
 */
package com.drabetro.app.viewmodel

import com.drabetro.app.data.UserProfile

class GrantRoleMatch(private val phone: String) : (UserProfile) -> Boolean {
    override fun invoke(it: UserProfile) = (it.phone == phone)
}
