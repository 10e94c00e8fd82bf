/*
 * Shows an editor for one team member's permissions. It finds the member whose id matches the view
 * model's selected edit id and keeps a local set of ticked permission keys, which each row
 * toggles. Nothing reaches the view model until the save button, which passes the set as a list
 * and then pops the screen. The back arrow pops without saving, and if no member matches, only the
 * header and divider are drawn.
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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.data.ALL_PERMISSIONS
import com.drabetro.app.data.PERMISSION_LABELS
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun TeamMemberEditScreen(vm: StoreViewModel) {
    val member = vm.team.find { it.id == vm.selectedTeamEditId }
    // Keyed on the member id, so showing a different member resets the selection to that member's
    // stored permissions. Converting to a Set also drops any duplicate keys from the stored list.
    var selected by remember(member?.id) { mutableStateOf(member?.permissions?.toSet() ?: emptySet<String>()) }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", tint = ink, modifier = Modifier.clickable { vm.pop() })
            Spacer(Modifier.width(10.dp))
            Column {
                Text("ویرایش دسترسی‌ها", color = ink, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                if (member != null) Text(toFa(member.phone), color = sub, fontSize = 11.sp)
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // Returns from the whole composable once the header is drawn, and smart-casts member to
        // non-null for the member.id used by the save handler.
        if (member == null) return

        Column(Modifier.weight(1f).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("این شخص فقط به بخش‌های تیک‌خورده دسترسی خواهد داشت:", color = sub, fontSize = 12.sp)
            // Rows follow ALL_PERMISSIONS order. A stored key missing from ALL_PERMISSIONS gets no
            // row but stays in selected and is saved again.
            ALL_PERMISSIONS.forEach { perm ->
                val checked = perm in selected
                Row(
                    Modifier.fillMaxWidth()
                        .border(1.5.dp, if (checked) green else line, RoundedCornerShape(12.dp))
                        .clickable { selected = if (checked) selected - perm else selected + perm }
                        .padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Falls back to the raw key when no label exists for it.
                    Text(PERMISSION_LABELS[perm] ?: perm, Modifier.weight(1f), color = ink, fontSize = 13.sp)
                    if (checked) Icon(Icons.Filled.Check, null, Modifier.size(18.dp), tint = green)
                }
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        Box(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth().background(green, RoundedCornerShape(14.dp)).clickable {
                    // The saved list follows the set's insertion order, not ALL_PERMISSIONS order.
                    // The update runs before pop so the change is applied before this screen
                    // leaves.
                    vm.updateTeamPermissions(member.id, selected.toList())
                    vm.pop()
                }.padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) { Text("ذخیره", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
