/*
 * Renders the account screen for whatever user the StoreViewModel currently holds. It shows a
 * header, an avatar row whose name can be edited inline, a list of navigation entries and a logout
 * button guarded by a confirmation dialog. Three pieces of local Compose state drive the screen:
 * whether the name is being edited, the text being typed, and whether the dialog is visible. Every
 * navigation, profile save and logout is a call on the view model, and the screen itself only
 * flips its own flags. A null current user still renders, with placeholder text in place of the
 * name and no staff entry.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun ProfileScreen(vm: StoreViewModel) {
    // Nullable, and each read below goes through a safe call or a null check, so the screen still
    // renders with no user.
    val user = vm.currentUser
    // Plain remember, so this flag and showLogoutConfirm survive recomposition but are lost when
    // the screen leaves composition.
    var editingName by remember { mutableStateOf(false) }
    // Keyed on the user's name, so the draft text resets whenever the stored name changes. For
    // example, after updateProfile stores a new name, the field starts from that name; editingName
    // is not keyed and keeps its value.
    var nameInput by remember(user?.name) { mutableStateOf(user?.name ?: "") }
    var showLogoutConfirm by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition, so a change of role or user shows up at once; each entry
    // pairs an icon, a label and the action its row runs on click.
    val menu = buildList {
        add(MenuItem(Icons.Filled.LocationOn, "آدرس‌های من") { vm.push("addresses") })
        add(MenuItem(Icons.Filled.Inventory2, "سفارش‌های من") { vm.goTab("orders") })
        add(MenuItem(Icons.Filled.Phone, "پشتیبانی و تماس با ما") { vm.push("support") })
        add(MenuItem(Icons.Filled.Info, "درباره فروشگاه") { vm.push("about") })
        // Staff roles get their panel as the first entry
        if (user != null && user.role != "customer") {
            // Only "developer" and "manager" get their own labels; any other role that is not
            // "customer", such as "cashier", falls through to the else label.
            val label = when (user.role) {
                "developer" -> "پنل مدیریت (توسعه‌دهنده)"
                "manager" -> "پنل مدیریت فروشگاه"
                else -> "پنل کارمند"
            }
            // Index 0 pushes the four fixed entries down one place, giving five rows for staff and
            // four for customers or a null user.
            add(0, MenuItem(Icons.Filled.AdminPanelSettings, label) { vm.goTab("admin") })
        }
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start,
        ) { Text("حساب کاربری", color = ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold) }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // weight(1f) gives this column all the height left under the header and divider, and only
        // this part scrolls.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Row(Modifier.fillMaxWidth().padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(56.dp).clip(CircleShape).background(green),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the first character of the name; a null user or an empty name falls
                    // back to a fixed letter.
                    Text(user?.name?.firstOrNull()?.toString() ?: "ل", color = cardWhite, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                }
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    if (editingName) {
                        BasicTextField(
                            value = nameInput, onValueChange = { nameInput = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = TextStyle(color = ink, fontSize = 14.sp, fontWeight = FontWeight.Bold),
                            singleLine = true,
                        )
                    } else {
                        // Null, empty or whitespace-only names all show the placeholder text
                        // instead.
                        Text(user?.name?.takeIf { it.isNotBlank() } ?: "بدون نام", color = ink, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    Spacer(Modifier.height(2.dp))
                    // With no user, an empty string is passed to toFa.
                    Text(toFa(user?.phone ?: ""), color = sub, fontSize = 12.sp)
                }
                Icon(
                    if (editingName) Icons.Filled.Check else Icons.Filled.Edit, "ویرایش",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable {
                            // Reads editingName before it is flipped. A click while editing sends
                            // nameInput as typed to updateProfile and leaves edit mode, while a
                            // click outside edit mode only enters it.
                            if (editingName) vm.updateProfile(nameInput)
                            editingName = !editingName
                        },
                    tint = green,
                )
            }

            // Each entry becomes a full-width clickable row followed by a divider, so the last
            // entry also gets one above the logout button.
            menu.forEach { m ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { m.action() }
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null content description marks the icon as decorative, and the label text
                    // carries the meaning.
                    Icon(m.icon, null, modifier = Modifier.size(18.dp), tint = sub)
                    Text(m.label, modifier = Modifier.weight(1f).padding(horizontal = 12.dp), color = ink, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                    Icon(Icons.Filled.KeyboardArrowLeft, null, modifier = Modifier.size(16.dp), tint = sub)
                }
                Box(Modifier.fillMaxWidth().height(1.dp).background(line))
            }

            // Tapping only raises showLogoutConfirm; the logout itself happens in the dialog
            // below.
            Box(Modifier.padding(20.dp)) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .border(1.dp, tomato, RoundedCornerShape(14.dp))
                        .clickable { showLogoutConfirm = true }
                        .padding(vertical = 13.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.AutoMirrored.Filled.Logout, null, modifier = Modifier.size(16.dp), tint = tomato)
                    Spacer(Modifier.width(8.dp))
                    Text("خروج از حساب کاربری", color = tomato, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }

    // Placed outside the Column, so it overlays the whole screen while the flag is true. Confirm
    // calls vm.logout and then clears the flag, while the cancel button or a dismiss request
    // clears it without logging out.
    if (showLogoutConfirm) {
        AlertDialog(
            onDismissRequest = { showLogoutConfirm = false },
            title = { Text("خروج از حساب", fontWeight = FontWeight.ExtraBold) },
            text = { Text("آیا از خروج از حساب کاربری خود اطمینان دارید؟", fontSize = 13.sp) },
            confirmButton = {
                TextButton(onClick = { vm.logout(); showLogoutConfirm = false }) {
                    Text("بله، خارج می‌شوم", color = tomato, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutConfirm = false }) {
                    Text("انصراف", color = sub)
                }
            },
        )
    }
}
