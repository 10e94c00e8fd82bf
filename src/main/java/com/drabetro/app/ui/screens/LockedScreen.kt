/*
 * Shows a full-screen lock notice: a circle in the tomato colour holding a lock icon, a fixed
 * heading, a caller-supplied message and a small text link at the bottom. The screen keeps no
 * state of its own, so the caller decides what the link does through onAdminBypass.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.ui.theme.bg
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato

/**
 * message may be blank, and then a fixed fallback line is shown instead; onAdminBypass runs once
 * for each tap on the bottom link.
 */
@Composable
fun LockedScreen(message: String, onAdminBypass: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(bg).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(64.dp).background(tomato, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Lock, null, modifier = Modifier.size(28.dp), tint = cardWhite)
        }
        Spacer(Modifier.height(16.dp))
        Text("این اپلیکیشن موقتاً غیرفعال است", color = ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        // isBlank also counts whitespace-only text as empty, so a message of "   " gets the
        // fallback line rather than an empty gap.
        val safeMessage = if (message.isBlank()) "لطفاً بعداً دوباره تلاش کنید." else message
        Text(safeMessage, color = sub, fontSize = 12.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(40.dp))
        // Only this text is clickable, so the tap target is just its own bounds; the 40dp spacer
        // above keeps it apart from the message.
        Text("ورود به‌عنوان مدیر", color = sub, fontSize = 10.sp, modifier = Modifier.clickable { onAdminBypass() })
    }
}
