/*
 * Immutable user record holding contact data, saved addresses, a role string and permission names.
 */
package com.drabetro.app.data

data class UserProfile(
    val id: String,
    val phone: String,
    val name: String,
    val addresses: List<Address>,
    val role: String,
    val permissions: List<String>,
)
