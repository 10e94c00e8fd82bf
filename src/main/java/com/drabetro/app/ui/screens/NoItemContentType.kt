package com.drabetro.app.ui.screens

// Default content type: every item shares the same (null) type.
internal object NoItemContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
