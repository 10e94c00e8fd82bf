package com.drabetro.app.ui.screens

import com.drabetro.app.data.Banner

// Lazy list key: each banner is keyed by its id.
internal object BannerIdKey : (Banner) -> Any? { override fun invoke(b: Banner): Any? = b.id }
