package com.drabetro.app.data

/**
 * bg is the banner's background colour as a hex string.
 */
data class Banner(val id: String, val title: String, val sub: String, val emoji: String, val bg: String)
