package com.drabetro.app

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.IdlingPolicies
import com.drabetro.app.data.Api
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StoreServer

/** Runs MainActivity against the stand-in server, started on a free port for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class StoreTest {
    @get:Rule val ui = createEmptyComposeRule()
    lateinit var server: StoreServer
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before fun startServer() {
        IdlingPolicies.setMasterPolicyTimeout(30, TimeUnit.SECONDS)
        server = StoreServer(0, DEV).start()
        Api.baseUrl = "http://127.0.0.1:${server.port}"
        Api.setAuthToken(null)
        // The view-model factory keeps the first test's Application in a static field; each test
        // has its own, as each process of the app has.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After fun stopServer() {
        scenario?.close()
        server.stop()
    }

    fun launch() { scenario?.close(); scenario = ActivityScenario.launch(MainActivity::class.java) }

    /** A user on the server with a saved session on the device, as after an earlier sign-in. */
    fun signedIn(phone: String = "09121111111", role: String = "customer", permissions: List<String> = emptyList(),
                 address: Boolean = true) {
        val user = JSONObject().put("id", "u$phone").put("phone", phone).put("name", "").put("role", role)
            .put("permissions", JSONArray(permissions))
            .put("addresses", JSONArray().apply { if (address) put(JSONObject().put("id", "a$phone").put("label", "خانه").put("detail", "تهران، خیابان آزادی")) })
        server.users.add(user)
        server.tokens["t$phone"] = "u$phone"
        saveToken("t$phone")
    }

    fun saveToken(token: String?) {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("lia_market_session", Context.MODE_PRIVATE)
            .edit().putString("token", token).commit()
    }

    fun category(id: String, name: String, emoji: String = "🍎") =
        server.categories.add(JSONObject().put("id", id).put("name", name).put("emoji", emoji).put("tint", "#EEF3EC").put("deep", "#2F6B4F"))

    fun product(id: String, catId: String, name: String, price: Int, oldPrice: Int? = null, tag: String? = null) =
        server.products.add(JSONObject().put("id", id).put("catId", catId).put("name", name).put("unit", "۱ کیلوگرم")
            .put("price", price).put("oldPrice", oldPrice ?: JSONObject.NULL).put("tag", tag ?: JSONObject.NULL).put("emoji", "🍎"))

    /** Two categories and three products. */
    fun catalog() {
        category("c1", "میوه"); category("c2", "لبنیات", "🥛")
        product("p1", "c1", "سیب قرمز", 120_000, 150_000, "پرفروش")
        product("p2", "c1", "موز", 90_000)
        product("p3", "c2", "شیر کم\u200cچرب", 40_000)
    }

    fun waitFor(text: String, substring: Boolean = false) =
        ui.waitUntil(TIMEOUT) { ui.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for home, the screen a signed-in start lands on. */
    fun home() = waitFor(HOME)

    fun waitGone(text: String) =
        ui.waitUntil(TIMEOUT) { ui.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitFor(text, substring); return ui.onAllNodesWithText(text, substring)[0]
    }

    fun tap(text: String, substring: Boolean = false) { node(text, substring).performScrollTo().performClick(); ui.waitForIdle() }
    fun tapNoScroll(text: String, substring: Boolean = false) { node(text, substring).performClick(); ui.waitForIdle() }
    fun tapIcon(description: String, index: Int = 0) {
        ui.waitUntil(TIMEOUT) { ui.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().size > index }
        ui.onAllNodes(hasContentDescription(description))[index].performClick(); ui.waitForIdle()
    }

    /** Types into the index-th text field on screen, replacing what it held. */
    fun type(index: Int, text: String) {
        ui.waitUntil(TIMEOUT) { ui.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        ui.onAllNodes(hasSetTextAction())[index].apply { performTextClearance(); performTextInput(text) }
        ui.waitForIdle()
    }

    /** Scrolls the screen's first lazy list until a node with that text is composed. */
    fun scrollTo(text: String) {
        ui.waitUntil(TIMEOUT) { ui.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        ui.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text))
    }

    fun onActivity(block: (MainActivity) -> Unit) { scenario!!.onActivity(block) }

    fun back() { onActivity { it.onBackPressedDispatcher.onBackPressed() }; ui.waitForIdle() }

    fun shows(text: String, substring: Boolean = false) = ui.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /** Signs in through the phone and code screens. */
    fun signInThroughScreens(phone: String) {
        type(0, phone)
        tapNoScroll("دریافت کد ورود")
        waitFor("کد تأیید")
        type(0, server.sentCodes.getValue(phone))
        tapNoScroll("ورود")
    }

    companion object {
        const val DEV = "09120000000"
        /** The search field's hint, shown on home alone. */
        const val HOME = "جستجوی محصول، برند یا دسته\u200cبندی..."
        /** How long a step may wait for the app and the stand-in. */
        const val TIMEOUT = 30_000L
    }
}
