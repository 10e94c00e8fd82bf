/*
 * Filters the loaded products by the search query and shows popular-search chips, a no-match
 * message or the matching rows. vm.query is the single source for both the text field and the
 * filter: typing and tapping a chip both write it, and the next recomposition recomputes the
 * results. Results are not remembered, so each recomposition rescans every product and, for names
 * that don't match, the category list. The back icon calls vm.pop().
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drabetro.app.data.POPULAR_SEARCHES
import com.drabetro.app.ui.theme.bg
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.viewmodel.StoreViewModel

/** Search by product or category name; popular searches fill the query with one tap. */
@Composable
fun SearchScreen(vm: StoreViewModel) {
    // Trimming applies only to matching and the field keeps the raw text, so "  tea " matches like
    // "tea", and a query of only spaces counts as empty.
    val q = vm.query.trim()
    // A product matches when its own name contains the query, or when a category with its catId
    // has a name containing it; both checks ignore case, so one category-name hit returns every
    // product in that category.
    val results = if (q.isEmpty()) emptyList() else vm.products.filter { p ->
        p.name.contains(q, ignoreCase = true) ||
            vm.categories.any { it.id == p.catId && it.name.contains(q, ignoreCase = true) }
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            // The placeholder and the text field are stacked in this Box, with the field drawn on
            // top.
            Box(
                Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(bg)
                    .border(1.dp, line, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 10.dp),
            ) {
                // Tests the raw query, not q, so a query of only spaces hides the placeholder
                // while the popular chips still show below.
                if (vm.query.isEmpty()) Text("جستجوی محصول...", color = sub, fontSize = 13.sp)
                BasicTextField(
                    value = vm.query,
                    onValueChange = { vm.query = it },
                    singleLine = true,
                    textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Right),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // weight(1f) gives this scrolling column the height left under the header and divider.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(vertical = 16.dp)) {
            if (q.isEmpty()) {
                Text("جستجوهای پرطرفدار", Modifier.padding(horizontal = 16.dp), color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(10.dp))
                // chunked(3) lays the popular searches out three per row, and a remainder makes a
                // shorter last row: seven entries give rows of 3, 3 and 1.
                POPULAR_SEARCHES.chunked(3).forEach { row ->
                    Row(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A chip tap replaces the whole query with that entry, which makes q
                        // non-empty and switches this column to results.
                        row.forEach { s ->
                            Box(
                                Modifier.clip(RoundedCornerShape(999.dp)).background(Color.White)
                                    .border(1.dp, line, RoundedCornerShape(999.dp))
                                    .clickable { vm.query = s }.padding(horizontal = 14.dp, vertical = 8.dp),
                            ) { Text(s, color = ink, fontSize = 12.sp) }
                        }
                    }
                }
            } else if (results.isEmpty()) {
                // Shown only for a non-blank query that matched nothing.
                Text("محصولی با این نام پیدا نشد", Modifier.fillMaxWidth().padding(top = 40.dp), color = sub, fontSize = 13.sp, textAlign = TextAlign.Center)
            } else {
                // ProductRows receives the list that is already filtered, along with the view
                // model.
                ProductRows(results, vm)
            }
        }
    }
}
