/*
 * Shows a support screen. A white header row holds a back icon and a title, and a thin divider
 * separates it from the body. The body holds an intro paragraph and a bordered card with a phone
 * number. The only interaction is the back icon, which hands navigation to the StoreViewModel
 * through pop().
 */
package com.drabetro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.util.toFa
import com.drabetro.app.viewmodel.StoreViewModel

@Composable
fun SupportScreen(vm: StoreViewModel) {
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the icon calls vm.pop(), so leaving this screen depends on the view model's
            // back stack. The content description gives screen readers a spoken label.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "بازگشت",
                modifier = Modifier.clickable { vm.pop() },
                tint = ink,
            )
            Spacer(Modifier.width(10.dp))
            Text("پشتیبانی و تماس با ما", color = ink, fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold)
        }
        // A full-width Box only 1dp high, filled with the line colour, draws the divider under the
        // header.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(line),
        )
        Column(Modifier.padding(16.dp)) {
            Text(
                "برای هر سؤال یا مشکلی درباره\u0654 سفارش\u200cهاتون، از طریق راه\u200cهای زیر با نوا شاپ در ارتباط باشید.",
                color = sub,
                fontSize = 12.5.sp,
                lineHeight = 20.sp,
            )
            Spacer(Modifier.height(18.dp))
            // Background and border use the same 14dp rounded shape, so the fill and outline
            // corners line up. The padding comes last, so it sits inside the border.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(14.dp))
                    .border(1.dp, line, RoundedCornerShape(14.dp))
                    .padding(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null content description marks the icon as decorative, since the label text
                // beside it says what it is.
                Icon(Icons.Filled.Phone, null, Modifier.size(18.dp), tint = green)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text("شماره\u0654 تماس", color = sub, fontSize = 11.sp)
                    // The number string is passed through toFa before display, and the row has no
                    // click handler.
                    Text(toFa("021-00000000"), color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
