/*
 * Drives the store app through MainActivity against an in-memory server, one test per storefront
 * flow: home and its retry, search, categories, product page, cart, checkout, orders, profile,
 * addresses and back navigation. Each test first fills the server's lists with the helpers from
 * StoreTest, then calls signedIn() so the app starts with a saved session, and then launch(). It
 * then taps and types through the screens. Finally it checks two things: the text on screen with
 * waitFor and shows, and what the app wrote to the server, by reading server.orders or
 * server.users directly.
 */
package com.drabetro.app

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 5 to 14 and 24, driven from MainActivity against the stand-in server. */
class StorefrontTest : StoreTest() {
    @Test fun homeShowsEverySectionAndAFailedLoadRetries() {
        catalog()
        server.banners.add(JSONObject().put("id", "b1").put("title", "تخفیف پاییزه").put("sub", "تا آخر هفته").put("emoji", "🍂").put("bg", "#1E5D4B"))
        server.deals.add(JSONObject().put("id", "d1").put("productId", "p2").put("discountPercent", 10).put("active", true))
        // This product lacks fields that product() always sets, such as catId and price; while it
        // is listed, the first home load is expected to fail with the connection error.
        val broken = JSONObject().put("id", "p9").put("name", "بی\u200cدسته")
        server.products.add(broken)
        signedIn(); launch()
        waitFor("اتصال به سرور برقرار نشد")
        // Removed before the retry so that the second load succeeds.
        server.products.remove(broken)
        tapNoScroll("تلاش دوباره")
        waitFor("تخفیف پاییزه")
        assertTrue(shows("میوه") && shows("لبنیات"))
        // The deal's 10% off the 90,000 of p2 gives 81,000. Each title is scrolled to before its
        // item because the lazy list composes only what is near the screen.
        scrollTo("پیشنهادهای شگفت‌انگیز"); scrollTo("۸۱,۰۰۰ تومان")
        scrollTo("پرفروش‌ترین محصولات"); scrollTo("سیب قرمز")
        scrollTo("محصولات تخفیف‌دار")
        assertFalse(shows("اتصال به سرور برقرار نشد"))
    }

    @Test fun searchByTypingAndByAPopularChipThenAddToCart() {
        catalog(); product("p4", "c1", "برنج هاشمی", 300_000)
        signedIn(); launch()
        tapNoScroll(HOME)
        // Tapping a popular chip must fill the search, so only the 300,000 rice product matches
        // and the banana stays hidden.
        tapNoScroll("برنج")
        waitFor("برنج هاشمی")
        assertFalse(shows("موز"))
        // type() clears the field first. Searching a category's name must list that category's
        // product.
        type(0, "لبنیات")
        waitFor("شیر کم\u200cچرب")
        assertFalse(shows("برنج هاشمی"))
        type(0, "سیب")
        tapNoScroll("افزودن")
        waitFor("سیب قرمز"); back(); home()
        tapNoScroll("سبد خرید")
        // One tap of the add button puts a single line in the cart.
        waitFor("سبد خرید (۱ کالا)")
    }

    @Test fun categoriesTabOpensACategorysProducts() {
        catalog(); signedIn(); launch(); home()
        tapNoScroll("دسته‌ها")
        tapNoScroll("لبنیات")
        waitFor("شیر کم\u200cچرب")
        assertFalse(shows("موز"))
        back()
        tapNoScroll("میوه")
        waitFor("موز"); assertTrue(shows("سیب قرمز")); assertFalse(shows("شیر کم\u200cچرب"))
    }

    @Test fun productPageShowsPricesAndTheStepperChangesTheQuantity() {
        catalog(); signedIn(); launch(); home()
        scrollTo("سیب قرمز"); tapNoScroll("سیب قرمز")
        waitFor("افزودن به سبد خرید")
        // 150,000 down to 120,000 is 30,000 off, which is 20% of the old price.
        assertTrue(shows("۱۲۰,۰۰۰ تومان") && shows("۱۵۰,۰۰۰ تومان") && shows("۲۰٪-"))
        tapNoScroll("افزودن به سبد خرید")
        tapIcon("اضافه کردن")
        // The stepper takes the quantity to 2, so 2 × 120,000 = 240,000.
        waitFor("۲۴۰,۰۰۰ تومان")
        // Two decreases take the quantity from 2 through 1 to 0. At 0 the plain add button comes
        // back.
        tapIcon("کم کردن"); tapIcon("کم کردن")
        waitFor("افزودن به سبد خرید")
    }

    @Test fun cartShowsLinesTotalsAndTheBadgeAndAnEmptyCartStartsShopping() {
        catalog(); signedIn(); launch(); home()
        tapNoScroll("سبد خرید")
        tapNoScroll("شروع خرید")
        home()
        tapNoScroll("دسته‌ها"); tapNoScroll("میوه"); tapNoScroll("موز")
        // The quantity is set to 2, then two backs close the product and category screens and
        // return to home, where the cart badge shows 2.
        tapNoScroll("افزودن به سبد خرید"); tapIcon("اضافه کردن"); back(); back()
        waitFor("۲")
        tapNoScroll("سبد خرید")
        waitFor("سبد خرید (۲ کالا)")
        // 2 × 90,000 = 180,000. Adding 25,000 gives the 205,000 total.
        assertTrue(shows("۲ × ۹۰,۰۰۰ تومان") && shows("۱۸۰,۰۰۰ تومان") && shows("۲۵,۰۰۰ تومان") && shows("۲۰۵,۰۰۰ تومان"))
        tapNoScroll("ادامه و ثبت سفارش")
        waitFor("تکمیل خرید")
    }

    @Test fun checkoutAddsAnAddressPicksSlotAndPaymentAndPlacesTheOrder() {
        catalog(); signedIn(); launch(); home()
        scrollTo("سیب قرمز"); tapNoScroll("سیب قرمز"); tapNoScroll("افزودن به سبد خرید"); back()
        tapNoScroll("سبد خرید"); tapNoScroll("ادامه و ثبت سفارش")
        tapNoScroll("+ افزودن آدرس")
        // The first field is the label and the second is the detail; the stored order joins them
        // as "label: detail".
        type(0, "محل کار"); type(1, "تهران، میدان ونک")
        tapNoScroll("ذخیره")
        waitGone("افزودن آدرس")
        tapNoScroll("محل کار")
        tapNoScroll("فردا، ۹ تا ۱۱")
        // tap() scrolls first, since this option may lie below the screen edge. The order placed
        // below must still carry "cod", so choosing this option leaves the payment method
        // unchanged.
        tap("پرداخت آنلاین با کارت بانکی (به\u200cزودی)")
        // 120,000 for one apple plus 25,000 gives 145,000.
        assertTrue(shows("ثبت سفارش · ۱۴۵,۰۰۰ تومان"))
        tapNoScroll("ثبت سفارش · ۱۴۵,۰۰۰ تومان")
        waitFor("سفارش شما ثبت شد")
        // single() also checks that exactly one order reached the server.
        val order = server.orders.single()
        assertEquals("محل کار: تهران، میدان ونک", order.getString("address"))
        assertEquals("cod", order.getString("paymentMethod"))
        assertEquals(145_000, order.getInt("total"))
        // Order numbers appear as the last six characters of the server's id.
        assertTrue(shows("#" + order.getString("id").takeLast(6)) && shows("در حال پردازش"))
        tapNoScroll("پیگیری سفارش‌ها")
        waitFor("سفارش #" + order.getString("id").takeLast(6))
    }

    @Test fun myOrdersListsStatusDateCountAndTotal() {
        signedIn()
        fun order(id: String, date: String, status: String, qty: Int, total: Int) = server.orders.add(JSONObject()
            .put("id", id).put("phone", "09121111111").put("status", status).put("createdAt", date).put("total", total)
            .put("items", JSONArray().put(JSONObject().put("productId", "p1").put("name", "سیب").put("price", 1).put("qty", qty))))
        order("100001", "2026-12-01T10:00:00", "تحویل شده", 3, 385_000)
        order("100002", "2026-12-10T09:30:00", "در حال پردازش", 1, 145_000)
        // This order belongs to another phone and has no status or total; it must never be listed
        // for this user.
        server.orders.add(JSONObject().put("id", "100003").put("phone", "09129999999").put("createdAt", "2026-12-11T00:00:00"))
        launch(); home()
        tapNoScroll("سفارش‌ها")
        waitFor("سفارش #100001")
        // The date is the first ten characters of createdAt. One line with qty 3 shows as 3 items,
        // so the count is taken from quantities.
        assertTrue(shows("تحویل شده") && shows("2026-12-01 · ۳ کالا") && shows("۳۸۵,۰۰۰ تومان"))
        assertTrue(shows("در حال پردازش") && shows("2026-12-10 · ۱ کالا") && shows("۱۴۵,۰۰۰ تومان"))
        assertFalse(shows("سفارش #100003"))
    }

    @Test fun afterLogoutTheNextUserNeverSeesTheOrdersBefore() {
        // The second call saves its token last, so the app starts as 09121111111. 09122222222
        // already exists on the server for the sign-in below.
        signedIn("09122222222"); signedIn()
        server.orders.add(JSONObject().put("id", "100001").put("phone", "09121111111").put("createdAt", "2026-12-01T10:00:00"))
        launch(); home()
        tapNoScroll("سفارش‌ها"); waitFor("سفارش #100001")
        tapNoScroll("حساب من"); tapNoScroll("خروج از حساب کاربری"); tapNoScroll("بله، خارج می‌شوم")
        signInThroughScreens("09122222222"); home()
        // B's orders reload now fails, so only logout's own clearing keeps A's order off the list.
        server.tokens.clear()
        tapNoScroll("سفارش‌ها")
        waitFor("هنوز سفارشی ثبت نکرده‌ای")
        assertFalse(shows("سفارش #100001"))
    }

    @Test fun profileEditsTheNameOpensItsMenuAndLogsOutAfterConfirming() {
        signedIn(); launch(); home()
        tapNoScroll("حساب من")
        waitFor("بدون نام")
        // The edit icon is tapped twice: the first tap opens the name field and the second saves
        // it.
        tapIcon("ویرایش"); type(0, "مریم"); tapIcon("ویرایش")
        waitFor("مریم")
        assertEquals("مریم", server.users.single().getString("name"))
        // Each pair is a menu item and a text its screen must show. Back must return to the
        // profile each time.
        for ((item, title) in listOf("آدرس‌های من" to "آدرس‌های من", "پشتیبانی و تماس با ما" to "شماره\u0654 تماس", "درباره فروشگاه" to "فروشگاه نمونه")) {
            tapNoScroll(item); waitFor(title); back(); waitFor("خروج از حساب کاربری")
        }
        tapNoScroll("سفارش‌های من"); waitFor("هنوز سفارشی ثبت نکرده‌ای")
        tapNoScroll("حساب من")
        tapNoScroll("خروج از حساب کاربری")
        // Cancelling the confirmation keeps the session, so the sign-in screen's button must not
        // appear.
        tapNoScroll("انصراف")
        assertFalse(shows("دریافت کد ورود"))
        tapNoScroll("خروج از حساب کاربری")
        tapNoScroll("بله، خارج می‌شوم")
        waitFor("دریافت کد ورود")
    }

    @Test fun addressesAreAddedEditedAndDeletedAndBlankFieldsAreRefused() {
        signedIn(); launch(); home()
        tapNoScroll("حساب من"); tapNoScroll("آدرس‌های من")
        waitFor("تهران، خیابان آزادی")
        tapIcon("افزودن آدرس")
        // Saving with both fields blank must show the error and must not add an address.
        tapNoScroll("ذخیره")
        waitFor("عنوان و آدرس کامل را وارد کن")
        type(0, "محل کار"); type(1, "اصفهان، چهارباغ")
        tapNoScroll("ذخیره")
        waitFor("اصفهان، چهارباغ")
        // Index 1 is the newly added address, listed after the one signedIn() created.
        tapIcon("ویرایش", 1)
        type(1, "اصفهان، میدان نقش جهان")
        tapNoScroll("ذخیره")
        waitFor("اصفهان، میدان نقش جهان")
        // Index 0 deletes the original address; the server must then hold only the edited one.
        tapIcon("حذف", 0)
        waitGone("تهران، خیابان آزادی")
        val saved = server.users.single().getJSONArray("addresses")
        assertEquals(1, saved.length())
        assertEquals("اصفهان، میدان نقش جهان", saved.getJSONObject(0).getString("detail"))
    }

    @Test fun addressesBelowTheScreenEdgeScrollIntoView() {
        signedIn()
        val saved = server.users.single().getJSONArray("addresses")
        // With the one from signedIn() there are 16 addresses, enough to push the last one below
        // the screen edge.
        for (i in 1..15) saved.put(JSONObject().put("id", "x$i").put("label", "آدرس $i").put("detail", "تهران، کوچه $i"))
        launch(); home()
        tapNoScroll("حساب من"); tapNoScroll("آدرس‌های من")
        waitFor("تهران، کوچه 15")
        // The last delete icon is scrolled into view before the click.
        ui.onAllNodes(hasContentDescription("حذف")).onLast().performScrollTo().performClick()
        waitGone("تهران، کوچه 15")
        // 16 − 1 leaves 15 on the server.
        assertEquals(15, server.users.single().getJSONArray("addresses").length())
    }

    @Test fun backPopsScreensAndReturnsHomeFromAnotherTab() {
        catalog(); signedIn(); launch(); home()
        tapNoScroll("دسته‌ها"); tapNoScroll("میوه"); waitFor("موز")
        // The first back closes the category's product list and returns to the categories tab.
        back()
        waitFor("لبنیات"); assertFalse(shows("موز"))
        back()
        home()
        tapNoScroll("حساب من"); tapNoScroll("درباره فروشگاه"); waitFor("فروشگاه نمونه")
        back(); waitFor("خروج از حساب کاربری")
        // Back on another tab's root screen returns to home rather than closing the app.
        back(); home()
    }
}
