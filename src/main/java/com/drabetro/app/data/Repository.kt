/*
 * Maps each app operation onto a single Api call and turns the JSON reply into app types such as
 * UserProfile, Product or Order. Each method is a suspend function. It builds a request body with
 * org.json when one is needed, calls one Api verb with a path, and casts the reply to JSONObject
 * or JSONArray; any other reply type makes that cast throw. The reply then goes to an xFromJson
 * converter, and array replies pass through jsonArrayToList. The object holds no state, so the
 * calls have no required order.
 */
package com.drabetro.app.data

import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

object Repository {
    // ----- Status -----
    suspend fun getStatus(): Pair<Boolean, String> {
        // optBoolean reads a missing or non-boolean "locked" as false, so an incomplete status
        // reply counts as unlocked rather than failing.
        val j = Api.get("/status") as JSONObject
        return j.optBoolean("locked", false) to j.optString("message", "")
    }
    suspend fun setLock(locked: Boolean, message: String) {
        Api.put("/admin/lock", JSONObject().put("locked", locked).put("message", message))
    }

    // ----- Auth -----
    suspend fun requestOtp(phone: String) {
        Api.post("/auth/request-otp", JSONObject().put("phone", phone))
    }
    suspend fun verifyOtp(phone: String, code: String): Pair<String, UserProfile> {
        // getString and getJSONObject throw JSONException when "token" or "user" is absent, so a
        // reply missing either fails the whole call instead of returning a partial pair.
        val j = Api.post("/auth/verify-otp", JSONObject().put("phone", phone).put("code", code)) as JSONObject
        val token = j.getString("token")
        return token to userFromJson(j.getJSONObject("user"))
    }
    suspend fun getMe(): UserProfile = userFromJson(Api.get("/me") as JSONObject)
    suspend fun updateMe(name: String): UserProfile =
        userFromJson(Api.put("/me", JSONObject().put("name", name)) as JSONObject)

    // ----- Addresses -----
    suspend fun getMyAddresses(): List<Address> =
        jsonArrayToList(Api.get("/me/addresses") as JSONArray) { addressFromJson(it) }
    suspend fun addAddress(label: String, detail: String): Address =
        addressFromJson(Api.post("/me/addresses", JSONObject().put("label", label).put("detail", detail)) as JSONObject)
    /**
     * The id goes straight into the path. Label and detail are sent in the same body shape that
     * addAddress uses.
     */
    suspend fun updateAddress(id: String, label: String, detail: String): Address =
        addressFromJson(Api.put("/me/addresses/$id", JSONObject().put("label", label).put("detail", detail)) as JSONObject)
    suspend fun deleteAddress(id: String) { Api.delete("/me/addresses/$id") }

    // ----- Catalog -----
    suspend fun getCategories(): List<Category> =
        jsonArrayToList(Api.get("/categories") as JSONArray) { categoryFromJson(it) }
    suspend fun getProducts(): List<Product> =
        jsonArrayToList(Api.get("/products") as JSONArray) { productFromJson(it) }
    suspend fun getBanners(): List<Banner> =
        jsonArrayToList(Api.get("/banners") as JSONArray) { bannerFromJson(it) }
    suspend fun getDeals(): List<Deal> =
        jsonArrayToList(Api.get("/deals") as JSONArray) { dealFromJson(it) }

    // ----- Upload -----
    suspend fun uploadImage(bytes: ByteArray, filename: String): String {
        // The reply must carry a "url" string, or getString throws. Only that URL is returned to
        // the caller.
        val j = Api.uploadImage("/admin/upload-image", bytes, filename) as JSONObject
        return j.getString("url")
    }

    // ----- Admin catalog -----
    suspend fun adminSaveProduct(p: Product, isNew: Boolean): Product {
        // isNew picks the verb. With true, p.toJson() is POSTed to /admin/products; with false, it
        // is PUT to /admin/products/{p.id}. Either way the Product returned is parsed from the
        // reply, not taken from p.
        val j = if (isNew) Api.post("/admin/products", p.toJson())
                else Api.put("/admin/products/${p.id}", p.toJson())
        return productFromJson(j as JSONObject)
    }
    suspend fun adminDeleteProduct(id: String) { Api.delete("/admin/products/$id") }

    /**
     * Uses the same POST-or-PUT choice as adminSaveProduct. The category, banner and deal savers
     * below follow this pattern with their own paths.
     */
    suspend fun adminSaveCategory(c: Category, isNew: Boolean): Category {
        val j = if (isNew) Api.post("/admin/categories", c.toJson())
                else Api.put("/admin/categories/${c.id}", c.toJson())
        return categoryFromJson(j as JSONObject)
    }
    suspend fun adminDeleteCategory(id: String) { Api.delete("/admin/categories/$id") }

    suspend fun adminSaveBanner(b: Banner, isNew: Boolean): Banner {
        val j = if (isNew) Api.post("/admin/banners", b.toJson())
                else Api.put("/admin/banners/${b.id}", b.toJson())
        return bannerFromJson(j as JSONObject)
    }
    suspend fun adminDeleteBanner(id: String) { Api.delete("/admin/banners/$id") }

    suspend fun adminSaveDeal(d: Deal, isNew: Boolean): Deal {
        val j = if (isNew) Api.post("/admin/deals", d.toJson())
                else Api.put("/admin/deals/${d.id}", d.toJson())
        return dealFromJson(j as JSONObject)
    }
    suspend fun adminDeleteDeal(id: String) { Api.delete("/admin/deals/$id") }

    // ----- Orders -----
    suspend fun placeOrder(items: List<OrderItem>, address: String, paymentMethod: String,
                           subtotal: Int, discount: Int, deliveryFee: Int, total: Int): Order {
        // The amounts go out exactly as passed. Nothing here recomputes subtotal, discount,
        // deliveryFee or total from the items, which are each serialised with toJson into one
        // array.
        val body = JSONObject()
            .put("items", JSONArray(items.map { it.toJson() }))
            .put("address", address)
            .put("paymentMethod", paymentMethod)
            .put("subtotal", subtotal).put("discount", discount)
            .put("deliveryFee", deliveryFee).put("total", total)
        return orderFromJson(Api.post("/orders", body) as JSONObject)
    }
    suspend fun myOrders(): List<Order> =
        jsonArrayToList(Api.get("/orders/mine") as JSONArray) { orderFromJson(it) }
    suspend fun adminOrders(status: String? = null): List<Order> {
        // The status is URL-encoded, so "out for delivery" becomes "out+for+delivery". A null
        // status leaves out the query parameter entirely.
        val path = if (status != null) "/admin/orders?status=${URLEncoder.encode(status, "UTF-8")}"
                   else "/admin/orders"
        return jsonArrayToList(Api.get(path) as JSONArray) { orderFromJson(it) }
    }
    suspend fun adminSetOrderStatus(id: String, status: String): Order =
        orderFromJson(Api.put("/admin/orders/$id/status", JSONObject().put("status", status)) as JSONObject)
    /**
     * optInt falls back to 0 when "count" is missing or not a number, so that case cannot be told
     * apart from a true zero.
     */
    suspend fun adminUserCount(): Int =
        ((Api.get("/admin/users") as JSONObject).optInt("count", 0))

    // ----- Reports -----
    suspend fun adminReport(period: String): Report =
        reportFromJson(Api.get("/admin/reports?period=$period") as JSONObject)

    // ----- Team (admin only) -----
    suspend fun getTeam(): List<UserProfile> =
        jsonArrayToList(Api.get("/admin/team") as JSONArray) { userFromJson(it) }
    suspend fun grantRole(phone: String, role: String): UserProfile =
        userFromJson(Api.post("/admin/team/grant", JSONObject().put("phone", phone).put("role", role)) as JSONObject)
    suspend fun updateTeamPermissions(userId: String, permissions: List<String>): UserProfile {
        // The array is filled one string at a time, in list order. An empty list sends
        // "permissions": [].
        val arr = JSONArray(); permissions.forEach { arr.put(it) }
        return userFromJson(Api.put("/admin/team/$userId", JSONObject().put("permissions", arr)) as JSONObject)
    }
    suspend fun revokeTeamMember(userId: String) { Api.delete("/admin/team/$userId") }
}
