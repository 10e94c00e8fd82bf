/*
 * Builds the admin screen that lists store categories, with a header row holding a back arrow, a
 * title and a round add button, then a divider, an optional error line and a scrolling list.
 * Everything it shows and does goes through StoreViewModel. It reads adminError and categories,
 * and uses push, pop and selectedCategoryEditId to navigate. The add button clears
 * selectedCategoryEditId before pushing the editor route.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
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

import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * Redraws whenever the observed view-model values it reads change, so the error line and list
 * follow vm state without local state here.
 */
@Composable
fun AdminCategoriesScreen(vm: StoreViewModel) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the back arrow calls vm.pop(), the counterpart of the vm.push call made by
            // the add button.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "بازگشت",
                tint = ink,
                modifier = Modifier.clickable { vm.pop() }
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title all leftover row width, which pushes the add button to
            // the row's end.
            Text(
                "دسته‌بندی‌ها",
                modifier = Modifier.weight(1f),
                fontSize = 15.5.sp,
                fontWeight = FontWeight.ExtraBold,
                color = ink
            )
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(green)
                    .clickable {
                        // A null id opens the editor for a new category
                        vm.selectedCategoryEditId = null
                        // The id is cleared before pushing so it is already in place when the
                        // editor route is shown, rather than a value left from an earlier edit.
                        vm.push("adminCategoryEdit")
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Add, contentDescription = "افزودن دسته", tint = cardWhite, modifier = Modifier.size(18.dp))
            }
        }
        // One-dp divider drawn as a filled box in the theme line color.
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // An empty adminError hides this line entirely, so clearing the string is how the error is
        // dismissed.
        if (vm.adminError.isNotEmpty()) {
            Text(
                vm.adminError,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp),
                color = tomato,
                fontSize = 11.sp
            )
        }

        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keys come from category ids so each row keeps its state across reorders and
            // removals, and LazyColumn rejects duplicate keys, so ids must be unique in the list.
            items(vm.categories.size, key = { vm.categories[it].id }) {
                // AdminCategoriesItemContent returns a function, which is called here with the
                // item scope and the row index.
                AdminCategoriesItemContent(vm.categories, vm)(this, it)
            }
        }
    }
}
