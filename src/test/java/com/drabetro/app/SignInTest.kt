/*
 * Covers the launch paths through the real screens: phone sign-in, the locked screen, the code
 * check, session reuse and the first address form. Sessions are seeded with signedIn or saved
 * tokens, and savedToken reads what the app stored in its private preferences.
 */
package com.drabetro.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1 to 4: start, sign in, session kept, first address. */
class SignInTest : StoreTest() {
    /**
     * Reads the "token" entry of the session preferences file, or null when none is saved.
     */
    private fun savedToken() = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("lia_market_session", Context.MODE_PRIVATE).getString("token", null)

    @Test fun startShowsPhoneSignIn() {
        launch()
        waitFor("دریافت کد ورود")
        assertTrue(shows("برای ادامه، شماره موبایلت رو وارد کن"))
    }

    @Test fun startWhenLockedShowsTheLockedScreenWithItsMessage() {
        server.locked = true; server.lockMessage = "به‌روزرسانی انبار"
        launch()
        waitFor("این اپلیکیشن موقتاً غیرفعال است")
        assertTrue(shows("به‌روزرسانی انبار"))
        // The lock screen replaces sign-in.
        assertFalse(shows("دریافت کد ورود"))
    }

    @Test fun signInChecksThePhoneShowsAWrongCodeGoesBackAndSignsIn() {
        launch()
        type(0, "0912123")
        tapNoScroll("دریافت کد ورود")
        waitFor("شماره موبایل باید مثل 0912xxxxxxx باشد")
        // A short number is refused on the device, so no code is sent.
        assertTrue(server.sentCodes.isEmpty())

        type(0, "09121234567")
        tapNoScroll("دریافت کد ورود")
        waitFor("کد ارسال‌شده به 09121234567 رو وارد کن")
        val code = server.sentCodes.getValue("09121234567")
        // Types a code that is sure to differ from the one sent.
        type(0, if (code == "111111") "222222" else "111111")
        tapNoScroll("ورود")
        waitFor("کد وارد شده اشتباه است")

        tapNoScroll("شماره اشتباهه؟ بازگشت و اصلاح")
        waitFor("دریافت کد ورود")
        // Going back to the phone step clears the wrong-code error.
        assertFalse(shows("کد وارد شده اشتباه است"))

        signInThroughScreens("09121234567")
        // A new user lands on the address form and is created as a customer, and the saved token
        // is one the server issued.
        waitFor("آدرس تحویل رو تکمیل کن")
        assertEquals("customer", server.users.single().getString("role"))
        assertTrue(savedToken() in server.tokens)
    }

    @Test fun aSavedSessionGoesStraightInOnEveryLaunch() {
        signedIn()
        launch()
        home()
        // The second launch also skips sign-in.
        launch()
        home()
        assertFalse(shows("دریافت کد ورود"))
    }

    @Test fun aTokenTheServerRefusesIsDroppedAndSignInShows() {
        signedIn()
        server.tokens.clear()
        launch()
        waitFor("دریافت کد ورود")
        // The token is dropped asynchronously, so the wait idles the UI before each read.
        ui.waitUntil(TIMEOUT) { ui.waitForIdle(); savedToken() == null }
        assertNull(savedToken())
    }

    @Test fun aNewUserCompletesAnAddressThenReachesHome() {
        signedIn(address = false)
        launch()
        waitFor("آدرس تحویل رو تکمیل کن")
        // Saving with an empty detail is refused; only field 1 is typed, and the saved label shows
        // that field 0 was already filled.
        tapNoScroll("ذخیره و ادامه")
        waitFor("عنوان و آدرس کامل را وارد کن")
        type(1, "شیراز، خیابان زند")
        tapNoScroll("ذخیره و ادامه")
        home()
        val saved = server.users.single().getJSONArray("addresses").getJSONObject(0)
        assertEquals("خانه", saved.getString("label"))
        assertEquals("شیراز، خیابان زند", saved.getString("detail"))
    }
}
