/*
 * Entry activity whose onCreate hands the whole window content to the DrabeTroApp composable and
 * keeps no state itself.
 */
package com.drabetro.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.drabetro.app.ui.DrabeTroApp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DrabeTroApp() }
    }
}
