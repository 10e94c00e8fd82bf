/*
 * Shows a form for creating a new product or editing an existing one, chosen by whether
 * `vm.selectedProductId` matches an entry in `vm.products`. Each field is local Compose state
 * seeded once from that product and edited through `LabeledField`, chip rows and an image picker.
 * A picked image is decoded for an immediate preview, re-encoded as JPEG and handed to
 * `vm.uploadProductImage` together with the image URL state holder. Pressing save validates the
 * text fields, builds a `Product` and passes it to `vm.adminSaveProduct`. In edit mode a delete
 * button calls `vm.adminDeleteProduct`.
 */
package com.drabetro.app.ui.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddAPhoto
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.drabetro.app.data.Product
import com.drabetro.app.data.fullImageUrl
import com.drabetro.app.ui.theme.amber
import com.drabetro.app.ui.theme.bg
import com.drabetro.app.ui.theme.cardWhite
import com.drabetro.app.ui.theme.green
import com.drabetro.app.ui.theme.ink
import com.drabetro.app.ui.theme.line
import com.drabetro.app.ui.theme.sub
import com.drabetro.app.ui.theme.tomato
import com.drabetro.app.viewmodel.StoreViewModel
import java.io.ByteArrayOutputStream

/**
 * Label strings for the tag chips, in display order. The first entry means "no tag": it is the
 * fallback when the stored tag is missing, and on save it is turned into a null `tag`.
 */
private val TAG_OPTIONS = listOf("هیچ‌کدام", "پرفروش", "تخفیف")

@Composable
fun AdminProductEditScreen(vm: StoreViewModel) {
    // A null result means no product has the selected id, and the whole screen then runs in "new
    // product" mode.
    val editing = vm.products.firstOrNull { it.id == vm.selectedProductId }
    val isNew = editing == null

    // `remember` has no keys, so these initial values are read from `editing` only on first
    // composition. If the selection changes while this screen stays composed, the fields keep the
    // old product's values.
    var name by remember { mutableStateOf(editing?.name ?: "") }
    var unit by remember { mutableStateOf(editing?.unit ?: "") }
    // Numbers are held as text so partial or invalid input can be typed. They are parsed only when
    // save is pressed.
    var priceText by remember { mutableStateOf(editing?.price?.toString() ?: "") }
    var oldPriceText by remember { mutableStateOf(editing?.oldPrice?.toString() ?: "") }
    // A new product starts with a rating text of "4.5", so it passes validation unless the user
    // changes it.
    var ratingText by remember { mutableStateOf(editing?.rating?.toString() ?: "4.5") }
    var emoji by remember { mutableStateOf(editing?.emoji ?: "\uD83D\uDED2") }
    // Kept as a `MutableState` object, not only as a delegate, so the same holder can be passed to
    // the upload callback below. `imageUrl` reads and writes the same state.
    val imageUrlState = remember { mutableStateOf(editing?.imageUrl) }
    var imageUrl by imageUrlState
    // Local preview of the picked image. It is never filled from `imageUrl`, so an existing
    // product shows its remote image until a new one is picked.
    var previewBitmap by remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    // Runs when the system content picker returns. A cancelled pick gives a null uri and nothing
    // changes.
    val pickImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val stream = context.contentResolver.openInputStream(uri)
            // `use` closes the stream after decoding. If the stream is null or the data cannot be
            // decoded, the bitmap stays null and neither the preview nor the upload happens.
            val bitmap = stream?.use { BitmapFactory.decodeStream(it) }
            if (bitmap != null) {
                previewBitmap = bitmap
                val baos = ByteArrayOutputStream()
                // Re-encodes at JPEG quality 85, so the upload always sends JPEG bytes under the
                // fixed name "product.jpg", whatever format was picked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos)
                vm.uploadProductImage(
                    baos.toByteArray(),
                    "product.jpg",
                    ProductImageUploadDone(imageUrlState)
                )
            }
        }
    }
    // For a new product the first category is preselected. If there are no categories at all,
    // `orEmpty` leaves an empty id.
    var catId by remember { mutableStateOf(editing?.catId ?: vm.categories.firstOrNull()?.id.orEmpty()) }
    // Maps the stored tag onto one of the three chip labels. Any other or null value becomes the
    // "no tag" option, so saving an unrecognised tag clears it.
    var tag by remember {
        mutableStateOf(
            when (editing?.tag) {
                "پرفروش" -> "پرفروش"
                "تخفیف" -> "تخفیف"
                else -> "هیچ‌کدام"
            }
        )
    }
    var errorText by remember { mutableStateOf("") }

    // The layout is a fixed header, a weighted scroll area and a save bar pinned to the bottom.
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "بازگشت",
                modifier = Modifier.clickable { vm.pop() },
                tint = ink
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = if (isNew) "افزودن محصول جدید" else "ویرایش محصول",
                color = ink,
                fontSize = 15.5.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(line))

        // `weight(1f)` gives the scroll area all the height left after the header and the save
        // bar, so the save button stays visible while the form scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            LabeledField("نام محصول", name) { name = it }
            Spacer(Modifier.height(14.dp))
            LabeledField("واحد (مثلاً «۱ کیلوگرم»)", unit) { unit = it }
            Spacer(Modifier.height(14.dp))
            LabeledField("قیمت (تومان)", priceText, keyboardType = KeyboardType.Number) { priceText = it }
            Spacer(Modifier.height(14.dp))
            LabeledField("قیمت قبل از تخفیف (اختیاری)", oldPriceText, keyboardType = KeyboardType.Number) { oldPriceText = it }
            Spacer(Modifier.height(14.dp))
            LabeledField("امتیاز (۰ تا ۵)", ratingText, keyboardType = KeyboardType.Decimal) { ratingText = it }
            Spacer(Modifier.height(14.dp))
            // `length` counts UTF-16 units, so a single emoji made of a surrogate pair already
            // uses 2 of the 4. Any edit that would exceed 4, such as a long paste, is dropped
            // entirely, not truncated.
            LabeledField("ایموجی نمایشی (اگه عکس نذاری، همینو نشون می‌ده)", emoji) { if (it.length <= 4) emoji = it }
            Spacer(Modifier.height(14.dp))

            Text("عکس محصول (اختیاری)", color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(bg)
                    .border(1.dp, line, RoundedCornerShape(14.dp))
                    .clickable { pickImageLauncher.launch("image/*") },
                contentAlignment = Alignment.Center
            ) {
                // Display order of the preview: a spinner while an upload runs, then the locally
                // picked bitmap, then the saved remote URL, then a placeholder icon.
                when {
                    vm.uploadingImage -> CircularProgressIndicator(modifier = Modifier.size(24.dp), color = green)
                    previewBitmap != null -> Image(
                        bitmap = previewBitmap!!.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    imageUrl != null -> AsyncImage(
                        model = fullImageUrl(imageUrl),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    else -> Icon(
                        Icons.Filled.AddAPhoto,
                        contentDescription = "افزودن عکس",
                        modifier = Modifier.size(28.dp),
                        tint = sub
                    )
                }
            }
            // Whether the remove link shows depends on `imageUrl`, not on `previewBitmap`. It is
            // also hidden while an upload is in progress.
            if (imageUrl != null && !vm.uploadingImage) {
                Spacer(Modifier.height(6.dp))
                Text(
                    "حذف عکس (استفاده از ایموجی)",
                    color = tomato,
                    fontSize = 11.sp,
                    modifier = Modifier.clickable {
                        // Both are cleared together. Otherwise the local preview would keep
                        // showing after the URL was removed, because the bitmap branch comes
                        // before the URL branch.
                        imageUrl = null
                        previewBitmap = null
                    }
                )
            }

            Spacer(Modifier.height(18.dp))
            Text("دسته‌بندی", color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // Lays out the category chips three per row. For example, 7 categories give rows of 3,
            // 3 and 1.
            vm.categories.chunked(3).forEach { row ->
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { c ->
                        val active = catId == c.id
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(999.dp))
                                .background(if (active) green else Color.White)
                                .border(1.5.dp, if (active) green else line, RoundedCornerShape(999.dp))
                                .clickable { catId = c.id }
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(
                                c.name,
                                color = if (active) cardWhite else ink,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            Text("برچسب", color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Single-choice chips: tapping one replaces `tag`, and the active chip is found by
                // comparing strings.
                TAG_OPTIONS.forEach { opt ->
                    val active = tag == opt
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(999.dp))
                            .background(if (active) amber else Color.White)
                            .border(1.5.dp, if (active) amber else line, RoundedCornerShape(999.dp))
                            .clickable { tag = opt }
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        Text(
                            opt,
                            color = if (active) cardWhite else ink,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            if (errorText.isNotEmpty()) {
                Spacer(Modifier.height(14.dp))
                Text(errorText, color = tomato, fontSize = 12.sp)
            }

            // Only shown in edit mode, which is why `editing!!` below cannot be null when the
            // click runs.
            if (!isNew) {
                Spacer(Modifier.height(20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .border(1.dp, tomato, RoundedCornerShape(14.dp))
                        .clickable {
                            // No confirmation step: a single tap sends the delete request.
                            vm.adminDeleteProduct(editing!!.id, ProductDeleteDone(vm))
                        }
                        .padding(vertical = 13.dp),
                    horizontalArrangement = Arrangement.Center
                ) { Text("حذف این محصول", color = tomato, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
            }
            Spacer(Modifier.height(90.dp))
        }

        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(line))
        Box(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(green)
                    .clickable {
                        // The numbers are trimmed, then parsed. For example, " 12000 " becomes
                        // 12000, while "12.5" or "12,000" give null for the Int price and show the
                        // error.
                        val price = priceText.trim().toIntOrNull()
                        val rating = ratingText.trim().toDoubleOrNull()
                        // The range check is inclusive: "5" gives 5.0 and passes, while "5.1"
                        // fails. Keyboard type is only a hint, so these checks are what actually
                        // reject bad text.
                        if (name.isBlank() || unit.isBlank() || price == null || rating == null || rating !in 0.0..5.0) {
                            errorText = "لطفاً نام، واحد، قیمت و امتیاز را درست وارد کن."
                        } else {
                            // A new product is sent with an empty id and `isNew = true`. A blank
                            // or non-integer old price is saved as null, and a blank emoji falls
                            // back to the default one.
                            vm.adminSaveProduct(
                                Product(
                                    id = editing?.id ?: "",
                                    catId = catId,
                                    name = name.trim(),
                                    unit = unit.trim(),
                                    price = price,
                                    oldPrice = oldPriceText.trim().toIntOrNull(),
                                    rating = rating,
                                    tag = if (tag == "هیچ‌کدام") null else tag,
                                    emoji = emoji.ifBlank { "\uD83D\uDED2" },
                                    imageUrl = imageUrl
                                ),
                                isNew = editing == null,
                                ProductSaveDone(vm)
                            )
                        }
                    }
                    .padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center
            ) { Text("ذخیره محصول", color = cardWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}

/**
 * A bold label above a bordered single-line text field. The caller owns the value: the field shows
 * `value` and reports each edit through `onChange`, which may ignore it, as the emoji field does.
 */
@Composable
private fun LabeledField(
    label: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onChange: (String) -> Unit
) {
    Column {
        Text(label, color = ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, line, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 11.dp)
        ) {
            // Text is right-aligned, and `keyboardType` only picks the soft keyboard layout. It
            // does not stop other characters from being entered.
            BasicTextField(
                value = value,
                onValueChange = onChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = ink, fontSize = 13.sp, textAlign = TextAlign.Right),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
            )
        }
    }
}
