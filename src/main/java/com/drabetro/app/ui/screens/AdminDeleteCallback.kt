package com.drabetro.app.ui.screens

// No-op completion callback for product deletion.
internal object AdminDeleteCallback : () -> Unit {
    /**
     * Nothing runs after deletion completes; the caller needs no follow-up.
     */
    override fun invoke() {}
}
