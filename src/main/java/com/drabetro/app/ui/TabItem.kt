package com.drabetro.app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Visible only inside this file because it is private, so no other file can build or read these
 * tab entries.
 */
private data class TabItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
)
