package com.drabetro.app.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One row of the profile menu; action defaults to a no-op click.
 */
internal data class MenuItem(
    val icon: ImageVector,
    val label: String,
    val action: () -> Unit = {}
)
