/*
 * Hard-coded Persian choices for delivery slots, payment methods and popular searches, plus a
 * product description template.
 */
package com.drabetro.app.data

// Delivery time-slot choices in Persian.
val TIME_SLOTS: List<String> = listOf(
    "امروز، ۱۸ تا ۲۰",
    "فردا، ۹ تا ۱۱",
    "فردا، ۱۶ تا ۱۸",
)

/**
 * Only the online entry passes a third argument, false; the other entry uses its default.
 */
val PAYMENT_METHODS: List<PaymentMethodOption> = listOf(
    PaymentMethodOption("online", "پرداخت آنلاین با کارت بانکی (به\u200cزودی)", false),
    PaymentMethodOption("cod", "پرداخت در محل"),
)

val POPULAR_SEARCHES: List<String> = listOf("برنج", "پسته", "زعفران", "نان سنگک", "گوشت", "قهوه")

/**
 * Only the product name varies between results.
 */
fun describe(p: Product): String =
    "${p.name} با کیفیت مرغوب و تازگی تضمین\u200cشده، مستقیم از تأمین\u200cکنندگان معتبر انتخاب و بسته\u200cبندی شده است. " +
        "سفارش شما در سریع\u200cترین زمان ممکن، در بازه\u200cای که انتخاب می\u200cکنید تحویل داده می\u200cشود."
