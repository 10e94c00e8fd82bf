/*
 * Renders an admin form that creates or edits a Deal through StoreViewModel. The deal whose id
 * equals vm.selectedDealEditId seeds the local Compose state. When no deal matches, defaults fill
 * the form and it works in create mode. Each field writes to that local state. The bottom button
 * checks the product and percent, builds a Deal and passes it to vm.adminSaveDeal with a create
 * flag and a vm.pop() callback. A delete action appears only in edit mode.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.data.Deal
import com.drabetro.app.ui.theme.CardWhite
import com.drabetro.app.ui.theme.Green
import com.drabetro.app.ui.theme.Ink
import com.drabetro.app.ui.theme.Line
import com.drabetro.app.ui.theme.Tomato
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * Stateless labeled single-line input with right-aligned text. The caller owns the value and
 * receives every edit through onChange, so nothing changes unless the caller writes the new text
 * back into its state.
 */
@Composable
private fun DField(label: String, value: String, keyboardType: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
    Column {
        Text(label, color = Ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Box(Modifier.fillMaxWidth().border(1.dp, Line, RoundedCornerShape(10.dp)).padding(12.dp)) {
            BasicTextField(value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Ink, fontSize = 13.sp, textAlign = TextAlign.Right),
                singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = keyboardType))
        }
    }
}

/** Create or edit a discount (Deal). */
@Composable
fun AdminDealEditScreen(vm: StoreViewModel) {
    // Null when no deal has the selected id. The rest of the screen reads that null as create
    // mode, which changes the title, hides delete and flags the save as new.
    val editing = vm.deals.firstOrNull { it.id == vm.selectedDealEditId }
    // remember has no keys, so these initial values are computed only on first composition. For a
    // new deal the product defaults to the first product's id, or to "" when there are no
    // products; "" then fails the blank check at save.
    var productId by remember { mutableStateOf(editing?.productId ?: (vm.products.firstOrNull()?.id ?: "")) }
    // The percent is kept as raw text so typing is unrestricted. It is parsed only when saving,
    // and a new deal starts at "20".
    var percentText by remember { mutableStateOf(editing?.discountPercent?.toString() ?: "20") }
    // An empty string here means the field was left blank; save turns blank start and end values
    // into null.
    var startsAt by remember { mutableStateOf(editing?.startsAt ?: "") }
    var endsAt by remember { mutableStateOf(editing?.endsAt ?: "") }
    var active by remember { mutableStateOf(editing?.active ?: true) }
    // The message is shown only while this string is non-empty, and only a failed save sets it.
    var error by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = Ink, modifier = Modifier.clickable { vm.pop() })
            Spacer(Modifier.width(10.dp))
            Text(if (editing != null) "ویرایش تخفیف" else "افزودن تخفیف", color = Ink, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(Line))

        // weight(1f) gives the scrolling area the leftover height, which keeps the divider and
        // save bar below it fixed at the bottom.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("محصول", color = Ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each product is a tappable option matched by id. If productId matches none of
                // them, for example "", no row is highlighted.
                vm.products.forEach { p ->
                    val on = productId == p.id
                    Row(
                        Modifier.fillMaxWidth().border(1.5.dp, if (on) Green else Line, RoundedCornerShape(10.dp))
                            .clickable { productId = p.id }.padding(10.dp), verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("${p.emoji} ${p.name}", color = Ink, fontSize = 12.sp, modifier = Modifier.weight(1f))
                        if (on) Icon(Icons.Filled.Check, null, tint = Green, modifier = Modifier.size(16.dp))
                    }
                }
            }
            // KeyboardType.Number only selects the on-screen keyboard, so pasted or non-digit text
            // can still reach percentText.
            DField("درصد تخفیف (مثلاً ۲۰)", percentText, KeyboardType.Number) { percentText = it }
            // Start and end are free text, passed unchanged apart from blank becoming null; this
            // screen does no format parsing.
            DField("شروع (اختیاری، مثلاً 2026-09-21T08:00:00)", startsAt) { startsAt = it }
            DField("پایان (اختیاری، مثلاً 2026-09-21T20:00:00)", endsAt) { endsAt = it }
            // The whole row, label included, toggles active.
            Row(Modifier.clickable { active = !active }, verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(20.dp).border(1.5.dp, Green, RoundedCornerShape(4.dp)).background(if (active) Green else Color.White, RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center) {
                    if (active) Icon(Icons.Filled.Check, null, tint = CardWhite, modifier = Modifier.size(14.dp))
                }
                Spacer(Modifier.width(8.dp))
                Text("فعال باشد", color = Ink, fontSize = 12.sp)
            }

            if (error.isNotEmpty()) Text(error, color = Tomato, fontSize = 12.sp)
            // Delete exists only for an existing deal. It passes vm.pop() as the callback to
            // adminDeleteDeal.
            if (editing != null) {
                Row(
                    Modifier.fillMaxWidth().border(1.dp, Tomato, RoundedCornerShape(14.dp))
                        .clickable { vm.adminDeleteDeal(editing.id) { vm.pop() } }.padding(vertical = 13.dp),
                    horizontalArrangement = Arrangement.Center
                ) { Text("حذف این تخفیف", color = Tomato, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
            }
        }

        Box(Modifier.fillMaxWidth().height(1.dp).background(Line))
        // The save bar sits outside the scrolling column, so it stays visible while the form
        // scrolls.
        Box(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth().background(Green, RoundedCornerShape(14.dp)).clickable {
                    // Only parseability is checked. " 25 " trims to "25" and gives 25, while "" or
                    // "25%" gives null and shows the error.
                    val pct = percentText.trim().toIntOrNull()
                    if (productId.isNotBlank() && pct != null) {
                        // A new deal gets id "" and the create flag true, while an edit keeps its
                        // id with the flag false. The trailing positional null fills Deal's
                        // seventh parameter.
                        vm.adminSaveDeal(
                            Deal(
                                id = editing?.id ?: "",
                                productId = productId,
                                discountPercent = pct,
                                startsAt = startsAt.ifBlank { null },
                                endsAt = endsAt.ifBlank { null },
                                active = active,
                                null
                            ),
                            editing == null,
                            { vm.pop() }
                        )
                    } else error = "محصول و درصد تخفیف را درست وارد کن"
                }.padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center
            ) { Text("ذخیره", color = CardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
