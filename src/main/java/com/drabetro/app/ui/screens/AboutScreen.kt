/*
 * Renders a static about page: a white header row whose back arrow calls vm.pop(), a 1dp divider,
 * then a padded block with the store title and a description paragraph. Only pop() is used from
 * StoreViewModel and nothing is read from it, so the page content never changes with state.
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun AboutScreen(vm: StoreViewModel) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Icon itself is made clickable, so the arrow is the tap target; the string
            // argument is its accessibility content description.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", modifier = Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            Text("درباره\u0654 فروشگاه", color = ink, fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        // A full-width, 1dp-high Box filled with the theme line colour serves as the divider under
        // the header.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(line))

        Column(modifier = Modifier.padding(20.dp)) {
            Text("فروشگاه نمونه", color = ink, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(10.dp))
            Text(
                text = "این اپلیکیشن برای سفارش آنلاین محصولات فروشگاه نمونه طراحی شده تا مشتریان بتونن به\u200cسادگی محصولات موردنیازشون رو انتخاب و سفارش بدن.",
                color = sub,
                fontSize = 12.5.sp,
                lineHeight = 22.sp
            )
        }
    }
}
