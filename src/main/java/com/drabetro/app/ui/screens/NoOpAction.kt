/*
 * Shared callback object whose invoke does nothing and returns Unit.
 */
package com.drabetro.app.ui.screens

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
