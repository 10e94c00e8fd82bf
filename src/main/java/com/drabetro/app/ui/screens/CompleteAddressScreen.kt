/*
 * Collects a delivery address in a centered form and hands it to the StoreViewModel for saving.
 * The label and detail text live in local remembered state. The error text and busy flag are read
 * from the view model, so changes the view model makes to them redraw this screen. Each edit of
 * the detail field clears the view model's error. The save button passes both texts, plus a
 * GoHomeAction built from the same view model, to addAddress.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.ui.theme.*
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun CompleteAddressScreen(vm: StoreViewModel) {
    // The label starts filled with a default title. Plain remember keeps it across recompositions
    // but not across a configuration change, since it is not saveable state.
    var label by remember { mutableStateOf("خانه") }
    // Detail starts empty and is passed to addAddress exactly as typed. Nothing here trims it or
    // checks it for blank input.
    var detail by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(Icons.Filled.LocationOn, contentDescription = null, modifier = Modifier.size(40.dp), tint = green)
        Spacer(Modifier.height(14.dp))
        Text("آدرس تحویل رو تکمیل کن", color = ink, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
        Spacer(Modifier.height(6.dp))
        Text("قبل از شروع خرید، به یه آدرس برای ارسال سفارش نیاز داریم.", color = sub, fontSize = 12.sp, textAlign = TextAlign.Center)

        Spacer(Modifier.height(24.dp))
        Text("عنوان (مثلاً خانه، محل کار)", Modifier.align(Alignment.Start), fontWeight = FontWeight.Bold, color = ink, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        // The label box always uses the plain line border. Only the detail box reacts to
        // addressError.
        Box(
            Modifier
                .fillMaxWidth()
                .border(1.dp, line, RoundedCornerShape(10.dp))
                .padding(12.dp)
        ) {
            BasicTextField(
                value = label,
                onValueChange = { label = it },
                singleLine = true,
                textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Right),
                modifier = Modifier.fillMaxWidth(),
            )
        }

        Spacer(Modifier.height(14.dp))
        Text("آدرس کامل", Modifier.align(Alignment.Start), fontWeight = FontWeight.Bold, color = ink, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        // The border turns tomato while vm.addressError holds any text and goes back to line once
        // it is an empty string.
        Box(
            Modifier
                .fillMaxWidth()
                .border(1.dp, if (vm.addressError.isEmpty()) line else tomato, RoundedCornerShape(10.dp))
                .padding(12.dp)
        ) {
            // The field is multi-line but fixed at 70dp tall, so longer addresses scroll inside
            // the box rather than growing the form.
            BasicTextField(
                value = detail,
                onValueChange = {
                    detail = it
                    vm.addressError = ""
                },
                singleLine = false,
                textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Right),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp),
            )
        }
        // The spacer and message exist only while an error is set, so the button below shifts down
        // by 8dp plus the text height when one appears.
        if (vm.addressError.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(vm.addressError, color = tomato, fontSize = 12.sp)
        }

        Spacer(Modifier.height(22.dp))
        // While addressBusy is true, the background turns sub and clicks are disabled, so taps
        // during a save cannot start another addAddress call.
        Row(
            Modifier
                .fillMaxWidth()
                .background(if (vm.addressBusy) sub else green, RoundedCornerShape(14.dp))
                .clickable(enabled = !vm.addressBusy) {
                    // Once saved, the new user goes on to home.
                    vm.addAddress(label, detail, GoHomeAction(vm))
                }
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            // The caption follows the same addressBusy flag, showing the saving text during a save
            // and the save-and-continue text otherwise.
            Text(
                if (vm.addressBusy) "در حال ذخیره..." else "ذخیره و ادامه",
                color = cardWhite,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
            )
        }
    }
}
