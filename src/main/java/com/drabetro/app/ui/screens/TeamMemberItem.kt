/*
 * Draws one team member row from the held list at a given index: a round role badge, the phone and
 * a role-with-permission-count line, then edit and delete icons. The object holds the list and the
 * view model, and the lazy list calls invoke with each index. Each call builds new click handlers
 * for that member: TeamMemberEditClick for the edit icon and TeamMemberRevokeClick for delete.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.data.UserProfile
import com.drabetro.app.ui.theme.amber
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

// Item content of the team list: one row per team member with edit and delete actions.
class TeamMemberItem(private val items: List<UserProfile>, private val vm: StoreViewModel) {
    /**
     * The index must be below items.size, or the lookup throws.
     */
    @Composable operator fun invoke(itemScope: LazyItemScope, index: Int) { val u = items[index]
    // Only a role equal to "manager" gets the amber badge, its letter and the manager label; every
    // other role value gets the green badge and the other label. The second line shows the size of
    // the permissions list in Persian digits through toFa, so two permissions show ۲.
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White).border(1.dp, line, RoundedCornerShape(14.dp)).padding(12.dp), verticalAlignment = Alignment.CenterVertically) { Box(Modifier.size(38.dp).clip(CircleShape).background(if (u.role == "manager") amber else green), contentAlignment = Alignment.Center) { Text(if (u.role == "manager") "م" else "ک", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }; Spacer(Modifier.width(10.dp)); Column(Modifier.weight(1f)) { Text(toFa(u.phone), color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold); Text("${if (u.role == "manager") "مدیر" else "کارمند"} · ${toFa(u.permissions.size)} دسترسی", color = sub, fontSize = 11.sp) }
    // The edit handler records this member's id before pushing the edit screen.
    Icon(Icons.Filled.Edit, "ویرایش دسترسی\u200cها", Modifier.size(20.dp).clickable(onClick = TeamMemberEditClick(vm, u)), tint = sub); Spacer(Modifier.width(14.dp))
    // Delete revokes by id through the view model; the row itself removes nothing from items.
    Icon(Icons.Filled.Delete, "حذف دسترسی", Modifier.size(20.dp).clickable(onClick = TeamMemberRevokeClick(vm, u)), tint = tomato) } }
}
