package com.drabetro.app.util

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color

// رنگ از hex استرینگ؛ اگر مشکلی بود رنگ پیشفرض برگردون.
fun parseHexColor(hex: String, fallback: Color = Color(0xFFEEEEEE)): Color {
    return try {
        // Malformed or unsupported hex makes parseColor throw, so the caller gets the fallback
        // instead of a crash.
        Color(AndroidColor.parseColor(hex))
    } catch (e: Exception) {
        fallback
    }
}
