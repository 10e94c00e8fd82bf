/*
 * Renders the one-time-code step of login, reading and writing all of its state on the shared
 * StoreViewModel. Each accepted edit in the code field writes otpInput and clears authError. The
 * confirm row calls verifyOtp, and while authLoading is true it turns grey and stops taking taps.
 * A non-empty authError turns the field border red and shows the message under the field, and the
 * bottom link calls vm.pop() and clears that error.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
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

@Composable
fun LoginOtpScreen(vm: StoreViewModel) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text("کد تأیید", color = ink, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(6.dp))
        // phoneInput is shown exactly as it is stored on the view model, with no formatting.
        Text("کد ارسال‌شده به ${vm.phoneInput} رو وارد کن", color = sub, fontSize = 12.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(28.dp))

        Box(
            Modifier.fillMaxWidth()
                .border(1.dp, if (vm.authError.isEmpty()) line else tomato, RoundedCornerShape(12.dp))
                .padding(horizontal = 14.dp, vertical = 14.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder sits in the same Box under the field at top-start and disappears as
            // soon as one digit is entered, while typed digits are centred by the text style.
            if (vm.otpInput.isEmpty()) Text("کد ۶ رقمی", color = sub, fontSize = 20.sp)
            // An edit that fails the filter is dropped entirely, so otpInput keeps its old value.
            // For example, pasting "1234567" (seven characters) or "12a" leaves "123" unchanged,
            // and authError is not cleared.
            BasicTextField(
                value = vm.otpInput,
                // Accept at most six digits; any edit clears the previous error
                onValueChange = { if (it.length <= 6 && it.all(Char::isDigit)) { vm.otpInput = it; vm.authError = "" } },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = ink, fontSize = 20.sp, letterSpacing = 6.sp, textAlign = TextAlign.Center),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
        }
        // The spacer sits inside the check so that no gap is added when there is no error.
        if (vm.authError.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(vm.authError, color = tomato, fontSize = 12.sp)
        }

        Spacer(Modifier.height(20.dp))
        // clickable(enabled = !authLoading) ignores taps while a check is running, so verifyOtp
        // cannot be started twice at once, and the grey background signals this.
        Row(
            Modifier.fillMaxWidth()
                .background(if (vm.authLoading) sub else green, RoundedCornerShape(14.dp))
                .clickable(enabled = !vm.authLoading) { vm.verifyOtp() }
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // The label switches to a progress text for exactly as long as authLoading is true.
            Text(
                if (vm.authLoading) "در حال بررسی..." else "ورود",
                color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(14.dp))
        // authError is cleared after pop(), so a stale message and red border do not remain on the
        // shared view model.
        Text(
            "شماره اشتباهه؟ بازگشت و اصلاح",
            color = sub, fontSize = 11.sp,
            modifier = Modifier.clickable { vm.pop(); vm.authError = "" },
        )
    }
}
