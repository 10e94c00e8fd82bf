@file:JvmName("StoreViewModelKt")

package com.drabetro.app.viewmodel

/**
 * Compile-time constant that Kotlin inlines at use sites, so callers must recompile after changes.
 */
const val FREE_DELIVERY_THRESHOLD = 500_000
