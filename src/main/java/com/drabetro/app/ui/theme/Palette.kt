package com.drabetro.app.ui.theme

// The palette of Color.kt under the lowercase names the screens import.
val bg = Bg
val ink = Ink
val sub = Sub
val green = Green
val greenDark = GreenDark
val amber = Amber
val amberDark = AmberDark
val tomato = Tomato
val cardWhite = CardWhite
val line = Line
