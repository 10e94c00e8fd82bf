/*
 * Shows a form for editing an existing address or adding a new one, depending on whether any
 * address in the view model's list has the id held in selectedAddressEditId. The label and detail
 * text live in local Compose state seeded from that address. Saving sends them to updateAddress or
 * addAddress, and the view model's addressError and addressBusy values drive the error styling and
 * the save button's state.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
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
fun AddressEditScreen(vm: StoreViewModel) {
    // This is null when no address matches, for example when the selected id is null or stale, and
    // a null here puts the screen in add mode for the title and the save action.
    val addr = vm.addresses.firstOrNull { it.id == vm.selectedAddressEditId }
    // remember has no key, so the seed value is read only on first composition, and a later change
    // to addr does not reset what the user typed.
    var label by remember { mutableStateOf(addr?.label ?: "") }
    var detail by remember { mutableStateOf(addr?.detail ?: "") }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Popping here discards the local label and detail edits, because nothing is sent to
            // the view model.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت",
                Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text(if (addr != null) "ویرایش آدرس" else "افزودن آدرس",
                fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold, color = ink)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        Column(Modifier.padding(16.dp)) {
            Text("عنوان (مثلاً خانه، محل کار)", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = ink)
            Spacer(Modifier.height(6.dp))
            Box(
                Modifier.fillMaxWidth()
                    .border(1.dp, line, RoundedCornerShape(10.dp)).padding(12.dp),
            ) {
                // The label field takes any text, including empty, since this screen does no
                // checks of its own.
                BasicTextField(
                    value = label,
                    onValueChange = { label = it },
                    textStyle = TextStyle(fontSize = 13.sp, color = ink, textAlign = TextAlign.Right),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Spacer(Modifier.height(14.dp))
            Text("آدرس کامل", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = ink)
            Spacer(Modifier.height(6.dp))
            Box(
                Modifier.fillMaxWidth()
                    .border(1.dp, if (vm.addressError.isNotEmpty()) tomato else line, RoundedCornerShape(10.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                BasicTextField(
                    value = detail,
                    onValueChange = { detail = it; vm.addressError = "" },
                    textStyle = TextStyle(fontSize = 13.sp, color = ink, textAlign = TextAlign.Right),
                    modifier = Modifier.fillMaxWidth().height(70.dp),
                )
            }
            if (vm.addressError.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(vm.addressError, fontSize = 12.sp, color = tomato)
            }
        }

        Box(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth()
                    .background(if (vm.addressBusy) sub else green, RoundedCornerShape(14.dp))
                    .clickable(enabled = !vm.addressBusy) {
                        // The branch uses addr as captured at composition, and pop is passed as
                        // the callback, so the screen closes only when the view model invokes it.
                        if (addr != null) {
                            vm.updateAddress(addr.id, label, detail) { vm.pop() }
                        } else {
                            vm.addAddress(label, detail) { vm.pop() }
                        }
                    }
                    .padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
            ) { Text("ذخیره", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = cardWhite) }
        }
    }
}
