/*
 * Shows the user's saved addresses from vm.addresses, with a header holding a back arrow and an
 * add button. When the list is empty it shows a placeholder instead. Every navigation and change
 * goes through StoreViewModel. Adding and editing both set vm.selectedAddressEditId and then push
 * the same "addressEdit" route. Deleting passes the address id to vm.deleteAddress.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocationOn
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
import com.drabetro.app.data.Address
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel

/**
 * The view model is the only input, and every piece of displayed data and every action comes from
 * it.
 */
@Composable
fun AddressesScreen(vm: StoreViewModel) {
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow leaves the screen through the view model's back stack by calling
            // vm.pop().
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "بازگشت", Modifier.clickable { vm.pop() }, tint = ink)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title all leftover width, which pushes the green add button to
            // the far end of the header.
            Text("آدرس‌های من", modifier = Modifier.weight(1f), fontSize = 15.5.sp, fontWeight = FontWeight.ExtraBold, color = ink)
            Box(
                Modifier.size(32.dp).clip(CircleShape).background(green).clickable {
                    // The only difference between the add path and the edit path is whether this
                    // id is null or a.id. The id is assigned before push, so it is already set
                    // when the "addressEdit" route is pushed.
                    vm.selectedAddressEditId = null
                    vm.push("addressEdit")
                },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Filled.Add, "افزودن آدرس", Modifier.size(16.dp), tint = cardWhite)
            }
        }
        // A 1dp divider drawn with the line color separates the header from the content.
        Box(Modifier.fillMaxWidth().height(1.dp).background(line))

        // The emptiness check picks between the scrolling card list and the placeholder.
        if (vm.addresses.isNotEmpty()) {
            // This is a scrolling Column rather than a lazy list, so every address card is
            // composed at once. With 20 addresses, all 20 rows exist even if only a few are on
            // screen.
            Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                vm.addresses.forEach { a: Address ->
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White)
                            .border(1.dp, line, RoundedCornerShape(14.dp)).padding(14.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(Icons.Filled.LocationOn, null, Modifier.size(18.dp), tint = green)
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) lets the label and detail take the remaining width, which
                        // keeps the edit and delete icons at the row's end even when the detail
                        // text is long.
                        Column(Modifier.weight(1f)) {
                            Text(a.label, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = ink)
                            Spacer(Modifier.height(2.dp))
                            Text(a.detail, fontSize = 12.sp, color = sub)
                        }
                        Icon(Icons.Filled.Edit, "ویرایش", Modifier.size(18.dp).clickable {
                            vm.selectedAddressEditId = a.id
                            vm.push("addressEdit")
                        }, tint = sub)
                        Spacer(Modifier.width(12.dp))
                        // Delete runs as soon as it is tapped, with no confirmation step, and
                        // sends only the address id to the view model.
                        Icon(Icons.Filled.Delete, "حذف", Modifier.size(18.dp).clickable { vm.deleteAddress(a.id) }, tint = tomato)
                    }
                }
            }
        } else {
            // The empty state sits 60dp below the divider and is centered horizontally.
            Column(Modifier.fillMaxSize().padding(top = 60.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Filled.LocationOn, null, Modifier.size(40.dp), tint = line)
                Spacer(Modifier.height(10.dp))
                Text("هنوز آدرسی ثبت نکرده‌ای", fontSize = 13.sp, color = sub)
            }
        }
    }
}
