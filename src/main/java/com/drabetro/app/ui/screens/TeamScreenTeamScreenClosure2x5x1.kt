package com.drabetro.app.ui.screens

import com.drabetro.app.data.UserProfile

internal object TeamScreenTeamScreenClosure2x5x1 : (UserProfile) -> Any? {
    override fun invoke(it: UserProfile): Any? = it.id
}
