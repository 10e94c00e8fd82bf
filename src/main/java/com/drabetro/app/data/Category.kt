package com.drabetro.app.data

/**
 * tint is the tile's background and deep its text/icon colour, both as hex strings.
 */
data class Category(val id: String, val name: String, val emoji: String, val tint: String, val deep: String)
