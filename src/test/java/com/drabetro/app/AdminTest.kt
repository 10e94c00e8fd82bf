/*
 * Drives the admin panel end to end through the Compose test rule against the server object
 * inherited from StoreTest, then checks both what the screen shows and what the server stored.
 * Most tests seed server data, sign in as the developer account and open one panel section through
 * hub. Icons are found by content description plus an index that counts matching icons in order,
 * so each index depends on how many seeded rows come before the new one.
 */
package com.drabetro.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 15 to 23: the admin panel, signed in as the developer or as granted staff. */
class AdminTest : StoreTest() {
    /**
     * Every section title the panel can list; the role test checks each one for presence or
     * absence.
     */
    private val allSections = listOf("محصولات", "تخفیف\u200cهای روزانه/ساعتی", "دسته\u200cبندی\u200cها", "بنرها", "سفارش\u200cها",
        "گزارش فروش", "تعداد کاربران", "مدیریت دسترسی کارکنان", "قفل کردن اپلیکیشن")

    /**
     * Opens the panel from the account tab; the panel entry is matched by substring because its
     * full title differs by role.
     */
    private fun hub() { home(); tapNoScroll("حساب من"); tapNoScroll("پنل", substring = true) }
    /**
     * Order matters: the catalogue and the developer session are seeded before launch, so the app
     * starts signed in and with data.
     */
    private fun asDeveloper(section: String) { catalog(); signedIn(DEV, "developer"); launch(); hub(); tapNoScroll(section) }

    @Test fun hubShowsTheSectionsEachRoleAndPermissionAllows() {
        // Three accounts are seeded before launch: a staff member with three permissions, a
        // manager and the developer. The first view must list every section.
        signedIn("09124444444", "staff", listOf("orders", "reports", "users"))
        signedIn("09125555555", "manager")
        signedIn(DEV, "developer")
        launch(); hub()
        // Waits for a Persian-digit three, so the checks run after that figure has loaded.
        waitFor("۳")
        allSections.forEach { assertTrue(it, shows(it)) }

        // Switching the saved token to the staff member's session shows exactly the three sections
        // that match its orders, reports and users permissions.
        saveToken("t09124444444"); launch(); hub()
        waitFor("پنل کارمند"); waitFor("۳")
        allSections.forEach { assertEquals(it, it in listOf("سفارش\u200cها", "گزارش فروش", "تعداد کاربران"), shows(it)) }

        saveToken("t09125555555"); launch(); hub()
        waitFor("پنل مدیریت فروشگاه")
        // A manager sees the panel title but no section at all.
        allSections.forEach { assertFalse(it, shows(it)) }

        // An account signed in without a role argument gets no panel entry on the account tab.
        signedIn("09126666666"); launch()
        home(); tapNoScroll("حساب من"); waitFor("درباره فروشگاه")
        assertFalse(shows("پنل", substring = true))
    }

    @Test fun productsAreAddedWithAnUploadedPhotoEditedAndDeleted() {
        asDeveloper("محصولات")
        waitFor("شیر کم\u200cچرب"); assertTrue(shows("۹۰,۰۰۰ تومان"))
        tapIcon("افزودن محصول")
        type(0, "انار"); type(1, "۱ کیلوگرم"); type(2, "۸۵ هزار")
        tapNoScroll("ذخیره محصول")
        // A price written with a word is refused with the validation message and the form stays
        // open; a price in digits is then typed into the same field.
        waitFor("لطفاً نام، واحد، قیمت و امتیاز را درست وارد کن.")
        type(2, "85000")
        // A small temporary PNG file whose bytes are simply 0 to 63.
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ui.onNode(hasContentDescription("افزودن عکس")).performScrollTo().performClick()
        // Robolectric intercepts the picker intent: the test checks that it asks for
        // ACTION_GET_CONTENT and answers with RESULT_OK and the temporary file's Uri.
        onActivity { a ->
            val picker = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // Waiting for the remove-photo button confirms that the picked image was accepted before
        // saving.
        waitFor("حذف عکس (استفاده از ایموجی)")
        tap("لبنیات")
        tapNoScroll("ذخیره محصول")
        waitGone("افزودن محصول جدید"); waitFor("انار")
        val saved = server.products.last()
        // The saved record carries the typed name, the id c2 of the tapped category and the price
        // as the number 85000.
        assertEquals(listOf("انار", "c2", 85_000), listOf(saved.getString("name"), saved.getString("catId"), saved.getInt("price")))
        // The image URL is a server path under /uploads/.
        assertTrue(saved.getString("imageUrl").startsWith("/uploads/"))

        // Index 3 picks the fourth edit icon, which belongs to the new product after the three
        // seeded ones, p1 to p3.
        tapIcon("ویرایش", 3)
        type(2, "87000")
        tapNoScroll("ذخیره محصول")
        waitFor("۸۷,۰۰۰ تومان")
        assertEquals(87_000, server.products.last().getInt("price"))
        tapIcon("حذف", 3)
        waitGone("انار")
        // Deletion leaves only the seeded products.
        assertEquals(listOf("p1", "p2", "p3"), server.products.map { it.getString("id") })
    }

    @Test fun categoriesAreAddedEditedAndDeletedAndABlankNameIsRefused() {
        asDeveloper("دسته\u200cبندی\u200cها")
        waitFor("لبنیات")
        tapIcon("افزودن دسته")
        // Saving an empty form is refused before anything is added.
        tapNoScroll("ذخیره")
        waitFor("نام دسته را وارد کن")
        type(0, "نوشیدنی"); type(1, "🥤")
        tapNoScroll("ذخیره")
        waitFor("نوشیدنی")
        // Index 2 is the new category after the two seeded rows; the delete at index 0 below
        // removes the first seeded one.
        tapIcon("ویرایش", 2); type(0, "نوشیدنی سرد"); tapNoScroll("ذخیره")
        waitFor("نوشیدنی سرد")
        // Editing the name keeps the emoji typed on creation.
        assertEquals("🥤", server.categories.last().getString("emoji"))
        tapIcon("حذف", 0)
        waitGone("میوه")
        assertEquals(listOf("لبنیات", "نوشیدنی سرد"), server.categories.map { it.getString("name") })
    }

    @Test fun bannersAreAddedEditedAndDeletedAndABlankTitleIsRefused() {
        // One banner is seeded, so the new one lands at index 1 and the delete at index 0 removes
        // the seeded one.
        server.banners.add(JSONObject().put("id", "b1").put("title", "تخفیف پاییزه").put("sub", "").put("emoji", "🍂").put("bg", "#1E5D4B"))
        asDeveloper("بنرها")
        waitFor("تخفیف پاییزه")
        tapIcon("افزودن بنر")
        tapNoScroll("ذخیره")
        waitFor("عنوان بنر را وارد کن")
        type(0, "ارسال رایگان"); type(1, "برای خرید بالای ۵۰۰ هزار")
        tapNoScroll("ذخیره")
        waitFor("برای خرید بالای ۵۰۰ هزار")
        tapIcon("ویرایش", 1); type(0, "ارسال رایگان امروز"); tapNoScroll("ذخیره")
        waitFor("ارسال رایگان امروز")
        tapIcon("حذف", 0)
        waitGone("تخفیف پاییزه")
        assertEquals(listOf("ارسال رایگان امروز"), server.banners.map { it.getString("title") })
    }

    @Test fun dealsAreAddedEditedAndDeletedABadPercentIsRefusedAndHomeShowsTheDeal() {
        // The seeded deal puts p3 at 5% off; the added deal picks a product by its emoji and name
        // label, and the final check shows that product is p2.
        server.deals.add(JSONObject().put("id", "d1").put("productId", "p3").put("discountPercent", 5).put("active", true))
        asDeveloper("تخفیف\u200cهای روزانه/ساعتی")
        waitFor("5٪ تخفیف")
        tapIcon("افزودن تخفیف")
        tapNoScroll("🍎 موز")
        // A percent written as a word is refused.
        type(0, "بیست")
        tapNoScroll("ذخیره")
        waitFor("محصول و درصد تخفیف را درست وارد کن")
        type(0, "20")
        tapNoScroll("ذخیره")
        waitFor("20٪ تخفیف")
        tapIcon("ویرایش", 1); type(0, "25"); tapNoScroll("ذخیره")
        waitFor("25٪ تخفیف")
        tapIcon("حذف", 0)
        waitGone("5٪ تخفیف")
        assertEquals(listOf("p2" to 25), server.deals.map { it.getString("productId") to it.getInt("discountPercent") })
        // Two back steps return to home, whose deals section shows 67,500, which is 25% off
        // 90,000.
        back(); back()
        waitFor("پیشنهادهای شگفت‌انگیز")
        assertTrue(shows("۶۷,۵۰۰ تومان"))
    }

    /**
     * Seeds one order with a single line of quantity 2, which the admin list shows as two goods.
     */
    private fun order(id: String, phone: String, date: String, total: Int, status: String = "در حال پردازش") =
        server.orders.add(JSONObject().put("id", id).put("phone", phone).put("status", status).put("createdAt", date)
            .put("total", total).put("address", "خانه: تهران").put("items", JSONArray().put(JSONObject().put("qty", 2))))

    @Test fun ordersOfEveryUserHaveTheirStatusChangedWithTheChips() {
        order("100001", "09121111111", "2026-12-18T10:00:00", 145_000)
        order("100002", "09122222222", "2026-12-18T11:00:00", 60_000)
        asDeveloper("سفارش\u200cها")
        waitFor("سفارش #100002")
        assertTrue(shows("سفارش #100001") && shows("۰۹۱۲۱۱۱۱۱۱۱") && shows("۰۹۱۲۲۲۲۲۲۲۲") && shows("۲ کالا · ۱۴۵,۰۰۰ تومان"))
        // Chips are found across all orders in tree order; each click is checked by waiting until
        // the server stores the new status.
        ui.onAllNodesWithText("ارسال شد")[1].performClick()
        ui.waitUntil(TIMEOUT) { server.orders[1].getString("status") == "ارسال شد" }
        ui.onAllNodesWithText("تحویل شده")[0].performClick()
        ui.waitUntil(TIMEOUT) { server.orders[0].getString("status") == "تحویل شده" }
    }

    /**
     * Order 5 is cancelled, so its 999,000 is left out of every figure.
     */
    @Test fun salesReportGivesDailyMonthlyAndYearlyFigures() {
        order("1", "09121111111", "2026-12-18T09:00:00", 100_000)
        order("2", "09121111111", "2026-12-18T19:00:00", 50_000)
        order("3", "09122222222", "2026-11-02T12:00:00", 30_000)
        order("4", "09122222222", "2025-05-01T12:00:00", 20_000)
        order("5", "09122222222", "2026-12-18T12:00:00", 999_000, "لغو شد")
        asDeveloper("گزارش فروش")
        waitFor("۲۰۲۶-۱۲-۱۸")
        // The daily view counts 4 orders and 200,000 in all (100,000 + 50,000 + 30,000 + 20,000),
        // and the day with two orders sums to 150,000.
        assertTrue(shows("۴") && shows("۲۰۰,۰۰۰ تومان") && shows("۲ سفارش") && shows("۱۵۰,۰۰۰ تومان") && shows("۲۰۲۵-۰۵-۰۱"))
        tapNoScroll("ماهانه")
        waitFor("۲۰۲۶-۱۱")
        // Monthly groups by month, so the earlier month holds only the 30,000 order.
        assertTrue(shows("۲۰۲۶-۱۲") && shows("۲۰۲۵-۰۵") && shows("۳۰,۰۰۰ تومان"))
        tapNoScroll("سالانه")
        waitFor("۲۰۲۶")
        // Yearly merges the three orders of the later year into 180,000, and the earlier year
        // holds 20,000.
        assertTrue(shows("۳ سفارش") && shows("۱۸۰,۰۰۰ تومان") && shows("۲۰۲۵") && shows("۲۰,۰۰۰ تومان"))
    }

    @Test fun teamGrantsARoleByPhoneEditsPermissionsAndRevokes() {
        asDeveloper("مدیریت دسترسی کارکنان")
        waitFor("۰۹۱۲۰۰۰۰۰۰۰")
        type(0, "09127777777")
        tapNoScroll("کارمند")
        tapNoScroll("اعطای دسترسی")
        waitFor("۰۹۱۲۷۷۷۷۷۷۷")
        // A newly granted staff member starts with zero permissions.
        assertTrue(shows("کارمند · ۰ دسترسی"))
        val member = server.users.first { it.getString("phone") == "09127777777" }
        assertEquals("staff", member.getString("role"))
        // Index 1 is the granted member's row, after the row that was listed before the grant.
        tapIcon("ویرایش دسترسی\u200cها", 1)
        tapNoScroll("سفارش\u200cها"); tapNoScroll("گزارش فروش")
        tapNoScroll("ذخیره")
        waitFor("کارمند · ۲ دسترسی")
        // Permissions are stored in tap order as a JSON array.
        assertEquals(JSONArray(listOf("orders", "reports")).toString(), member.getJSONArray("permissions").toString())
        tapIcon("حذف دسترسی", 1)
        waitGone("۰۹۱۲۷۷۷۷۷۷۷")
        // The user record read earlier now has the role customer.
        assertEquals("customer", member.getString("role"))
    }

    @Test fun appLockStopsOthersAndItsAdminLinkLetsTheDeveloperInToUnlock() {
        // A customer account exists before locking, so it can try to sign in later.
        signedIn("09121111111")
        asDeveloper("قفل کردن اپلیکیشن")
        tapNoScroll("بله، قفل شود")
        waitFor("باز کردن قفل اپلیکیشن")
        assertTrue(server.locked)

        // With no saved session, the locked app offers an admin sign-in link.
        saveToken(null); launch()
        tapNoScroll("ورود به‌عنوان مدیر")
        signInThroughScreens("09121111111")
        // Signing in as a customer still lands on the locked screen and never reaches home, even
        // after another launch.
        waitFor("این اپلیکیشن موقتاً غیرفعال است")
        assertFalse(shows(HOME))
        launch()
        waitFor("این اپلیکیشن موقتاً غیرفعال است")

        saveToken(null); launch()
        tapNoScroll("ورود به‌عنوان مدیر")
        // The developer signs in through the same link and can reach the panel to unlock.
        signInThroughScreens(DEV)
        hub()
        tapNoScroll("باز کردن قفل اپلیکیشن")
        tapNoScroll("بله، باز شود")
        waitFor("قفل کردن اپلیکیشن")
        assertFalse(server.locked)
    }
}
