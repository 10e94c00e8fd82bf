/*
 * Shows a form that either edits an existing category or creates a new one, depending on whether
 * the view model's selected edit id matches a loaded category. Four remembered text states are
 * seeded from that category or from defaults. They are edited through EditField rows and read only
 * when the save bar is tapped. Saving and deleting both go through the view model and pop the
 * screen in their completion callbacks, so navigation waits for the view model to call back.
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
import com.drabetro.app.data.Category
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * فرم دسته (نام، ایموجی، رنگ زمینه/متن)؛ رنگ‌ها به‌صورت کد hex در فیلد متنی وارد می‌شوند.
 */
@Composable
fun AdminCategoryEditScreen(vm: StoreViewModel) {
    // A null result, whether the id is unset or matches no category, puts the screen in add mode,
    // which drives the title, the delete button and the save flag.
    val editing = vm.categories.firstOrNull { it.id == vm.selectedCategoryEditId }
    // remember has no key, so these fields are seeded once, and a later change to the selected
    // category or the list does not reset what the user typed.
    var name by remember { mutableStateOf(editing?.name ?: "") }
    var emoji by remember { mutableStateOf(editing?.emoji ?: "🛒") }
    var tint by remember { mutableStateOf(editing?.tint ?: "#EEF3EC") }
    var deep by remember { mutableStateOf(editing?.deep ?: "#2F6B4F") }
    var error by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", modifier = Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text(if (editing != null) "ویرایش دسته" else "افزودن دسته", color = ink, fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // weight(1f) lets the fields take the leftover height, so the lower divider and the save
        // bar stay pinned at the bottom.
        Column((Modifier.weight(1f)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            EditField("نام دسته", name) { name = it }
            // Length counts UTF-16 units, and the cart default is 2, so an entry longer than 4
            // units, such as a multi-part emoji sequence, is dropped and the field keeps its
            // previous text.
            EditField("ایموجی", emoji) { if (it.length <= 4) emoji = it }
            // Colour codes are kept exactly as typed, and nothing here checks the hex format
            // before saving.
            EditField("رنگ زمینه (کد hex، مثلاً #EEF3EC)", tint) { tint = it }
            EditField("رنگ متن/آیکون (کد hex، مثلاً #2F6B4F)", deep) { deep = it }

            if (error.isNotEmpty()) Text(error, color = tomato, fontSize = 12.sp)

            if (editing != null) {
                Row(Modifier.fillMaxWidth().border(1.dp, tomato, RoundedCornerShape(14.dp)).clickable {
                    // After deletion the screen goes back to the category list it was opened from.
                    vm.adminDeleteCategory(editing.id) { vm.pop() }
                }.padding(vertical = 13.dp), horizontalArrangement = Arrangement.Center) {
                    Text("حذف این دسته", color = tomato, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        Box(Modifier.fillMaxWidth().height(1.dp).background(line))
        Box(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth().background(green, RoundedCornerShape(14.dp)).clickable {
                    // The blank check also catches whitespace-only names, so "   " shows the error
                    // and nothing is sent to the view model.
                    if (name.isBlank()) { error = "نام دسته را وارد کن"; return@clickable }
                    // A new category gets an empty id. The trimmed name turns "  Tea " into "Tea",
                    // and a blank emoji falls back to the cart.
                    val cat = Category(id = editing?.id ?: "", name = name.trim(), emoji = emoji.ifBlank { "🛒" }, tint = tint, deep = deep)
                    // The second argument tells the view model whether this is a new category
                    // rather than an update to an existing one.
                    vm.adminSaveCategory(cat, editing == null) { vm.pop() }
                }.padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
            ) { Text("ذخیره", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}

/**
 * Controlled field that shows value and passes each proposed text to onChange, so the caller
 * decides whether to accept it, as the emoji length limit does; input is single line and
 * right-aligned.
 */
@Composable
private fun EditField(label: String, value: String, onChange: (String) -> Unit) {
    Column {
        Text(label, color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Box(Modifier.fillMaxWidth().border(1.dp, line, RoundedCornerShape(10.dp)).padding(12.dp)) {
            BasicTextField(value, onChange, modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Right))
        }
    }
}
