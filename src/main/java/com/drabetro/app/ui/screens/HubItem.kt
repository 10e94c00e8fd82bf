/*
 * Immutable data for one tappable entry, with optional trailing text and danger off by default.
 */
package com.drabetro.app.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class HubItem(
    val icon: ImageVector,
    val label: String,
    val trailing: String? = null,
    val danger: Boolean = false,
    val action: () -> Unit,
)
