package com.drabetro.app.util

import java.util.Locale

private val faDigits = charArrayOf('۰','۱','۲','۳','۴','۵','۶','۷','۸','۹')

// تبدیل اعداد به فارسی
fun toFa(input: Any): String {
    // Only ASCII 0-9 are mapped; signs, commas and other characters pass through unchanged.
    return input.toString().map { c ->
        if (c in '0'..'9') faDigits[c - '0'] else c
    }.joinToString("")
}

// ۱۲۰,۰۰۰ تومان (جداسازی با کاما)
fun toman(n: Int): String {
    // Locale.US forces ASCII digits and comma grouping, so toFa can map them: 120000 becomes
    // "۱۲۰,۰۰۰ تومان".
    return "${toFa(String.format(Locale.US, "%,d", n))} تومان"
}
