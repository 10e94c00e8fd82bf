package com.drabetro.app.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private, so only this file can build it; action defaults to a no-op click.
 */
private data class MenuItem(
    val icon: ImageVector,
    val label: String,
    val action: () -> Unit = {}
)
