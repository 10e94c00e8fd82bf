/*
 * Defines the app theme's fixed colour constants, each a fully opaque 0xAARRGGBB literal whose
 * leading FF byte sets alpha to maximum.
 */
package com.drabetro.app.ui.theme

import androidx.compose.ui.graphics.Color

// === Palette =========================================================
val Bg = Color(0xFFF4F7F2)        // پس‌زمینهٔ کل
val Ink = Color(0xFF1C2420)
val Sub = Color(0xFF6E7A70)
val Green = Color(0xFF1E5D4B)
/**
 * Each of its RGB channels is lower than Green's, giving a darker shade of the same hue.
 */
val GreenDark = Color(0xFF164739)
val Amber = Color(0xFFE7A23A)
val AmberDark = Color(0xFF9A7420)
val Tomato = Color(0xFFD14D3E)
val CardWhite = Color(0xFFFFFFFF)
val Line = Color(0xFFE7ECE6)
