/*
 * Renders a phone-number login step whose state lives entirely on the shared StoreViewModel rather
 * than in local composable state. phoneInput holds the typed number, authError drives both the
 * field's border colour and the message under it, and authLoading greys out and disables the
 * submit row. An accepted keystroke writes phoneInput and clears authError, and tapping the row
 * calls vm.requestOtp.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * Takes no callbacks, so every effect of the screen goes through writes to vm fields or the
 * requestOtp call.
 */
@Composable
fun LoginPhoneScreen(vm: StoreViewModel) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(green, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Filled.ShoppingBag,
                null,
                Modifier.size(28.dp),
                tint = cardWhite,
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            "لیا مارکت",
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            color = ink,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "برای ادامه، شماره موبایلت رو وارد کن",
            fontSize = 12.sp,
            color = sub,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(28.dp))

        // The border colour reads authError on every recomposition, so a non-empty error outlines
        // the field in tomato and an empty one returns it to line.
        Box(
            Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    if (vm.authError.isNotEmpty()) tomato else line,
                    RoundedCornerShape(12.dp),
                )
                .padding(horizontal = 14.dp, vertical = 14.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // BasicTextField has no hint slot, so the placeholder is a separate Text stacked in
            // the same Box and drawn only while the input is empty.
            if (vm.phoneInput.isEmpty()) {
                Text("09xxxxxxxxx", fontSize = 15.sp, color = sub)
            }
            // TextAlign.Left is absolute rather than start-relative, so the digits stay
            // left-aligned even when the surrounding layout runs right to left.
            BasicTextField(
                value = vm.phoneInput,
                onValueChange = {
                    if (it.length <= 11 && it.all(Char::isDigit)) {
                        vm.phoneInput = it
                        // Any accepted edit wipes the previous error, which hides the message
                        // below and resets the border.
                        vm.authError = ""
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(
                    fontSize = 15.sp,
                    color = ink,
                    textAlign = TextAlign.Left,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                ),
            )
        }

        // Uses the same test as the border colour, so the red outline and the message text always
        // appear together.
        if (vm.authError.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(vm.authError, fontSize = 12.sp, color = tomato)
        }

        Spacer(Modifier.height(20.dp))

        // While authLoading is true the row turns grey, its click is disabled so requestOtp cannot
        // fire again mid-request, and the label switches to the sending text. The row does not
        // check the length of phoneInput before calling requestOtp.
        Row(
            Modifier
                .fillMaxWidth()
                .background(if (vm.authLoading) sub else green, RoundedCornerShape(14.dp))
                .clickable(enabled = !vm.authLoading) { vm.requestOtp() }
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                if (vm.authLoading) "در حال ارسال..." else "دریافت کد ورود",
                color = cardWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
