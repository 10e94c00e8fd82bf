/*
 * Renders the admin form for adding or editing a banner, backed by StoreViewModel. The banner
 * whose id matches selectedBannerEditId seeds four local text states, and each BField writes user
 * edits back into one of them. Tapping save checks the title, builds a Banner from the current
 * state and hands it to adminSaveBanner. Delete goes to adminDeleteBanner instead. Both actions
 * pass vm.pop() as a callback, so whether and when the screen closes is left to the view model.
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
import com.drabetro.app.data.Banner
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

// "Edit banner" form. One screen, two modes: if a banner with selectedBannerEditId
// exists it edits that banner (and offers a delete button); otherwise it adds a new one.
// The background color is entered as free-text hex.
@Composable
fun AdminBannerEditScreen(vm: StoreViewModel) {
    // This lookup repeats on every recomposition, but the remember blocks below have no keys. The
    // fields therefore take their starting values only on first composition, and a later change to
    // editing does not refill them.
    val editing = vm.banners.firstOrNull { it.id == vm.selectedBannerEditId }
    var title by remember { mutableStateOf(editing?.title ?: "") }
    var sub by remember { mutableStateOf(editing?.sub ?: "") }
    // This default emoji is used for new banners, and save also falls back to it if the field ends
    // up blank.
    var emoji by remember { mutableStateOf(editing?.emoji ?: "🛍️") }
    // The colour text is saved exactly as typed, without trimming or any format check in this
    // screen.
    var bg by remember { mutableStateOf(editing?.bg ?: "#1E5D4B") }
    // An empty string means no message is shown, and only the save click sets this.
    var error by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", modifier = Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text(if (editing != null) "ویرایش بنر" else "افزودن بنر", fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold, color = ink)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // weight(1f) gives the form all height left over, which keeps the save bar pinned at the
        // bottom of the column.
        Column(Modifier.weight(1f).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            BField("عنوان", title) { title = it }
            BField("توضیح کوتاه", sub) { sub = it }
            // length counts UTF-16 units, so 🛍️ (a surrogate pair plus a variation selector)
            // counts as 3 and is accepted. An edit that would make the text longer than 4 is
            // dropped, and the field keeps its previous value.
            BField("ایموجی", emoji) { if (it.length <= 4) emoji = it }
            BField("رنگ زمینه (کد hex)", bg) { bg = it }

            if (error.isNotEmpty()) Text(error, color = tomato, fontSize = 12.sp)

            // The delete row appears only when editing an existing banner.
            if (editing != null) {
                Row(Modifier.fillMaxWidth().border(1.dp, tomato, RoundedCornerShape(14.dp))
                    .clickable { vm.adminDeleteBanner(editing.id) { vm.pop() } }.padding(vertical = 13.dp),
                    horizontalArrangement = Arrangement.Center) {
                    Text("حذف این بنر", color = tomato, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        Box(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth().background(green, RoundedCornerShape(14.dp))
                .clickable {
                    // A title that is empty or only whitespace, such as "  ", shows the error and
                    // returns before anything is saved.
                    if (title.isBlank()) { error = "عنوان بنر را وارد کن"; return@clickable }
                    // A new banner gets id "" with isNew true, while an edited one keeps its id.
                    // Title and sub are trimmed, and a blank emoji becomes the default.
                    vm.adminSaveBanner(
                        Banner(id = editing?.id ?: "", title = title.trim(), sub = sub.trim(), emoji = emoji.ifBlank { "🛍️" }, bg = bg),
                        isNew = editing == null,
                    ) { vm.pop() }
                }.padding(vertical = 14.dp), horizontalArrangement = Arrangement.Center) {
                Text("ذخیره", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Draws a bold label over a bordered, single-line, right-aligned text field. Every edit goes
 * straight to onChange, so the caller decides whether to accept it, as the emoji length filter
 * does.
 */
@Composable
private fun BField(label: String, value: String, onChange: (String) -> Unit) {
    Column {
        Text(label, fontSize = 12.sp, color = ink, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Box(Modifier.fillMaxWidth().border(1.dp, line, RoundedCornerShape(10.dp)).padding(12.dp)) {
            BasicTextField(value = value, onValueChange = onChange, singleLine = true,
                textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Right),
                modifier = Modifier.fillMaxWidth())
        }
    }
}
