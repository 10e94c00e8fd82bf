package com.drabetro.app.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One entry of the bottom bar; AppRoot builds the tab list from these.
 */
internal data class TabItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
)
