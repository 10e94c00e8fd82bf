package com.drabetro.app.ui.screens

import com.drabetro.app.data.Deal

// Key selector for the admin deals list: a deal is keyed by its id.
internal object DealKeySelector : (Deal) -> Any {
    /**
     * Deals with equal ids map to the same key.
     */
    override fun invoke(it: Deal): Any = it.id
}
