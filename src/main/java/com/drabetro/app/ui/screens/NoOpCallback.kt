/*
 * Single shared zero-argument callback that does nothing when invoked.
 */
package com.drabetro.app.ui.screens

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
