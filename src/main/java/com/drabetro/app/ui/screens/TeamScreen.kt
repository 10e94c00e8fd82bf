/*
 * Renders a staff-access screen that loads the team from StoreViewModel when it appears, takes an
 * 11-digit mobile number and a role, and asks the view model to grant that role. The phone text
 * and chosen role are local Compose state, while the member list, its loading flag and its error
 * text are read from the view model, so those parts recompose as the view model changes them. The
 * back arrow hands navigation to vm.pop. The lower area shows one of three things: a spinner, an
 * empty message, or a lazy list of members.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect

import com.drabetro.app.data.UserProfile
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun TeamScreen(vm: StoreViewModel) {
    // Keyed on Unit, so loadTeam runs once when the screen enters composition and not on each
    // recomposition; it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { vm.loadTeam() }
    // The state holder is kept apart from the delegated phone variable because the holder itself,
    // not its current text, is passed to GrantRoleDone below.
    val phoneState = remember { mutableStateOf("") }
    var phone by phoneState
    var role by remember { mutableStateOf("manager") }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت",
                modifier = Modifier.clickable { vm.pop() }, tint = ink
            )
            Spacer(Modifier.width(10.dp))
            Text("مدیریت دسترسی کارکنان", color = ink, fontSize = 14.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        Column(Modifier.padding(16.dp)) {
            Text("افزودن دسترسی جدید", color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Box(
                Modifier.fillMaxWidth()
                    .border(1.dp, line, RoundedCornerShape(10.dp))
                    .padding(12.dp)
            ) {
                // The hint sits in the same Box as the field and is drawn only while the text is
                // empty.
                if (phone.isEmpty()) Text("شمارهٔ موبایل (09xxxxxxxxx)", color = sub, fontSize = 13.sp)
                BasicTextField(
                    value = phone,
                    onValueChange = { if (it.length <= 11 && it.all { c -> c.isDigit() }) phone = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Left),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The first value of each pair is the role id stored in role and sent to
                // grantRole; the second is only the visible label.
                listOf("manager" to "مدیر (کارفرما)", "staff" to "کارمند").forEach { (id, label) ->
                    val active = role == id
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (active) green else Color.White)
                            .border(1.5.dp, if (active) green else line, RoundedCornerShape(999.dp))
                            .clickable { role = id }
                            .padding(horizontal = 14.dp, vertical = 8.dp)
                    ) { Text(label, color = if (active) cardWhite else ink, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
                }
            }
            // An empty teamError means no error, so the red line takes no space until the view
            // model sets a message.
            if (vm.teamError.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(vm.teamError, color = tomato, fontSize = 11.sp)
            }
            Spacer(Modifier.height(10.dp))
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(green)
                    .clickable {
                        // Taps are ignored unless exactly 11 digits are present; with 10 digits
                        // such as "0912345678" nothing happens and no error is shown.
                        if (phone.length == 11) vm.grantRole(phone, role, GrantRoleDone(phoneState))
                    }.padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.Center
            ) { Text("اعطای دسترسی", color = cardWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
        }

        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // چرخنده فقط وقتی نشان داده می‌شود که لیست خالی است و در حال بارگذاری است.
        if (vm.teamLoading && vm.team.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = green) }
        } else if (vm.team.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(top = 40.dp), contentAlignment = Alignment.TopCenter) {
                Text("هنوز به کسی دسترسی نداده‌ای", color = sub, fontSize = 13.sp)
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The list is read once so that the count, keys, content types and row content all
                // index the same snapshot.
                val members = vm.team
                items(
                    members.size,
                    key = TeamKeyAt({ TeamMemberIdKey(it as UserProfile)!! }, members),
                    contentType = TeamContentTypeAt(
                        TeamNoContentType, members
                    ),
                    itemContent = { TeamMemberItem(members, vm)(this, it) }
                )
            }
        }
    }
}
