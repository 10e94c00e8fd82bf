/*
 * Checks the rules behind the storefront screens directly, on a launched activity's StoreViewModel
 * and on the JSON, formatting and colour helpers, without tapping through screens. Each view model
 * test changes the view model's public state and lists, then reads the derived values or the
 * server's stored state.
 */
package com.drabetro.app

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelProvider
import com.drabetro.app.data.Address
import com.drabetro.app.data.Product
import com.drabetro.app.data.dealFromJson
import com.drabetro.app.data.orderFromJson
import com.drabetro.app.data.productFromJson
import com.drabetro.app.data.reportFromJson
import com.drabetro.app.data.userFromJson
import com.drabetro.app.util.parseHexColor
import com.drabetro.app.util.toFa
import com.drabetro.app.util.toman
import com.drabetro.app.viewmodel.StoreViewModel
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the storefront jobs rest on. */
class RulesTest : StoreTest() {
    /** The view model of a launched MainActivity, as its screens use it. */
    private fun vm(): StoreViewModel {
        // The activity must be launched first; the provider returns the instance scoped to that
        // activity, which is the same object its screens read.
        launch()
        // Assigned inside the onActivity callback, which must have run before the return.
        lateinit var vm: StoreViewModel
        onActivity { vm = ViewModelProvider(it)[StoreViewModel::class.java] }
        return vm
    }
    /**
     * The id doubles as the name, and every product built here is in category c1.
     */
    private fun product(id: String, price: Int) = Product(id, "c1", id, "۱ عدد", price)

    @Test fun phoneMustBeElevenDigitsStartingWith09() {
        val vm = vm()
        // The bad cases are ten digits, twelve digits, an 08 prefix, a missing leading 0, and
        // empty; each one sets the error and never starts loading.
        for (bad in listOf("0912123456", "091212345678", "08121234567", "9121234567 ", "")) {
            vm.phoneInput = bad; vm.authError = ""
            vm.requestOtp()
            assertEquals(bad, "شماره موبایل باید مثل 0912xxxxxxx باشد", vm.authError)
            assertFalse(vm.authLoading)
        }
        // Surrounding spaces are trimmed before the check, and the server receives the trimmed
        // number.
        vm.phoneInput = " 09121234567 "
        vm.requestOtp()
        assertEquals("", vm.authError)
        ui.waitUntil(TIMEOUT) { "09121234567" in server.sentCodes }
    }

    /**
     * The fee is 25,000 below a 500,000 subtotal and zero at that subtotal or for an empty cart:
     * 120,000 gives 145,000, 499,999 gives 524,999, exactly 500,000 gives 500,000, and four at
     * 120,000 make 480,000 plus the fee, 505,000.
     */
    @Test fun deliveryIsFreeForAnEmptyCartAndFrom500000() {
        val vm = vm()
        vm.products.addAll(listOf(product("a", 120_000), product("b", 499_999), product("c", 500_000)))
        assertEquals(0, vm.deliveryFee); assertEquals(0, vm.total)
        vm.setQty("a", 1)
        assertEquals(25_000, vm.deliveryFee); assertEquals(145_000, vm.total)
        vm.setQty("a", 0); vm.setQty("b", 1)
        assertEquals(25_000, vm.deliveryFee); assertEquals(524_999, vm.total)
        vm.setQty("b", 0); vm.setQty("c", 1)
        assertEquals(0, vm.deliveryFee); assertEquals(500_000, vm.total)
        vm.setQty("a", 4); vm.setQty("c", 0)
        assertEquals(480_000, vm.subtotal); assertEquals(505_000, vm.total)
    }

    @Test fun cartCountsQuantitiesAndZeroOrLessRemovesALine() {
        val vm = vm()
        vm.products.addAll(listOf(product("a", 10), product("b", 20)))
        // "gone" has no product but still goes into the cart.
        vm.setQty("a", 2); vm.setQty("b", 3); vm.setQty("gone", 1)
        // cartCount sums every quantity, the unknown line included (2 + 3 + 1 = 6), while
        // cartItems lists only lines whose product exists.
        assertEquals(6, vm.cartCount)
        assertEquals(listOf("a" to 2, "b" to 3), vm.cartItems().map { it.first.id to it.second })
        // A quantity of zero or below removes the line.
        vm.setQty("a", 0); vm.setQty("b", -1)
        assertEquals(mapOf("gone" to 1), vm.cart.toMap())
    }

    @Test fun blankAddressFieldsAndNoAddressAtCheckoutAreRefusedBeforeAnyCall() {
        val vm = vm()
        // A blank title, even a single space, or a blank detail is refused with the same message,
        // and no busy flag is set.
        vm.addAddress(" ", "تهران") {}
        assertEquals("عنوان و آدرس کامل را وارد کن", vm.addressError)
        vm.addressError = ""
        vm.updateAddress("a1", "خانه", "") {}
        assertEquals("عنوان و آدرس کامل را وارد کن", vm.addressError)
        assertFalse(vm.addressBusy)
        vm.products.add(product("a", 10)); vm.setQty("a", 1)
        // With no saved address the order is refused with its own message.
        vm.placeOrder()
        assertEquals("یک آدرس تحویل انتخاب کن", vm.placeOrderError)
        // A selected id that matches no address also stops the order before any server call.
        vm.addresses.add(Address("x", "خانه", "تهران")); vm.selectedAddressId = "other"
        vm.placeOrder()
        assertFalse(vm.placingOrder)
        assertTrue(server.orders.isEmpty())
    }

    @Test fun persianDigitsAndTomanFormat() {
        // toFa swaps only the digits and keeps the separators.
        assertEquals("۰۹۱۲-۳۴۵,۶۷۸۹", toFa("0912-345,6789"))
        assertEquals("۴.۵", toFa(4.5))
        // toman groups thousands with commas and keeps the minus sign in front.
        assertEquals("۱۲۰,۰۰۰ تومان", toman(120_000))
        assertEquals("۰ تومان", toman(0))
        assertEquals("-۲۵,۰۰۰ تومان", toman(-25_000))
    }

    @Test fun hexColorsFallBackWhenMalformed() {
        // A valid six-digit hex becomes an opaque colour; anything unparsable gives the default
        // 0xFFEEEEEE or the fallback passed in.
        assertEquals(Color(0xFF1E5D4B), parseHexColor("#1E5D4B"))
        assertEquals(Color(0xFFEEEEEE), parseHexColor("green-ish"))
        assertEquals(Color.Red, parseHexColor("", Color.Red))
    }

    @Test fun jsonWithAbsentFieldsFallsBackAndMissingIdsThrow() {
        // Null and absent optional fields fall back: the unit to its default, the price to 0 and
        // the other fields to the constructor defaults, while a numeric oldPrice is read.
        val p = productFromJson(JSONObject("""{"id":"p","catId":"c","name":"n","oldPrice":null,"imageUrl":null}"""))
        assertEquals(Product("p", "c", "n", "۱ عدد", 0), p)
        assertEquals(90, productFromJson(JSONObject("""{"id":"p","catId":"c","name":"n","oldPrice":90}""")).oldPrice)

        // Only id is required for an order; amounts default to 0, texts to empty strings and items
        // to an empty list.
        val o = orderFromJson(JSONObject("""{"id":"o"}"""))
        assertEquals(listOf(0, 0, 0, 0), listOf(o.subtotal, o.discount, o.deliveryFee, o.total))
        assertTrue(o.items.isEmpty() && o.status == "" && o.createdAt == "")

        // A user without a role is a customer with no permissions and no addresses.
        val u = userFromJson(JSONObject("""{"id":"u","phone":"09121111111"}"""))
        assertEquals("customer", u.role); assertTrue(u.permissions.isEmpty() && u.addresses.isEmpty())
        assertEquals(listOf("orders", "reports"), userFromJson(JSONObject("""{"id":"u","phone":"0","permissions":["orders","reports"]}""")).permissions)

        // A null discountPercent stays null, a missing product is null, and active defaults to
        // true.
        val bare = dealFromJson(JSONObject("""{"id":"d","productId":"p","discountPercent":null}"""))
        assertNull(bare.discountPercent); assertNull(bare.product); assertTrue(bare.active)
        assertEquals("n", dealFromJson(JSONObject("""{"id":"d","productId":"p","product":{"id":"p","catId":"c","name":"n"}}""")).product?.name)

        // Report totals and row revenue default to 0.
        val r = reportFromJson(JSONObject("""{"rows":[{"period":"2026-12"}]}"""))
        assertEquals(0, r.totalOrders); assertEquals(0, r.rows.single().revenue)

        // A missing id or catId makes productFromJson throw JSONException, and so does an order
        // without an id.
        for (json in listOf("""{"catId":"c","name":"n"}""", """{"id":"p","name":"n"}""")) {
            assertTrue(runCatching { productFromJson(JSONObject(json)) }.exceptionOrNull() is JSONException)
        }
        assertTrue(runCatching { orderFromJson(JSONObject("{}")) }.exceptionOrNull() is JSONException)
    }
}
