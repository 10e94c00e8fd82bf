/*
 * Holds one token string under the key "token"; loadToken returns null before any save or after
 * clear.
 */
package com.drabetro.app.data

import android.content.Context
import android.content.SharedPreferences

/** Persists the auth token in private shared preferences. */
class Session(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("lia_market_session", Context.MODE_PRIVATE)

    fun loadToken(): String? = prefs.getString("token", null)

    fun save(token: String) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString("token", token).apply()
    }

    fun clear() {
        prefs.edit().remove("token").apply()
    }
}
