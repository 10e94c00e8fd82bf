package com.drabetro.app.data

/**
 * label names the place (home, work); detail is the full delivery address.
 */
data class Address(val id: String, val label: String, val detail: String)
