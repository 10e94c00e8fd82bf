/*
 * Converts the app's data classes to and from org.json objects and lists the seven permission keys
 * with their display labels. Each toJson writes every field, putting JSONObject.NULL for absent
 * optional values so that the key is present. The matching fromJson reads that back with isNull.
 * Parsers call getString only for identifying fields, which throws JSONException when missing, and
 * fall back to defaults for the rest. Nested arrays go through jsonArrayToList, so an absent array
 * yields an empty list.
 */
package com.drabetro.app.data

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every permission key a user profile can hold; PERMISSION_LABELS below must carry a label for
 * each key here.
 */
val ALL_PERMISSIONS = listOf("products", "deals", "categories", "banners", "orders", "reports", "users")

val PERMISSION_LABELS = mapOf(
    "products" to "محصولات",
    "deals" to "تخفیف\u200cهای روزانه/ساعتی",
    "categories" to "دسته\u200cبندی\u200cها",
    "banners" to "بنرها",
    "orders" to "سفارش\u200cها",
    "reports" to "گزارش فروش",
    "users" to "تعداد کاربران",
)

/**
 * Writes all five fields; categoryFromJson requires only id, name and emoji.
 */
fun Category.toJson(): JSONObject = JSONObject().apply {
    put("id", id); put("name", name); put("emoji", emoji); put("tint", tint); put("deep", deep)
}

fun categoryFromJson(o: JSONObject) = Category(
    id = o.getString("id"),
    name = o.getString("name"),
    emoji = o.getString("emoji"),
    tint = o.optString("tint", "#EEEEEE"),
    deep = o.optString("deep", "#333333"),
)

fun Product.toJson(): JSONObject = JSONObject().apply {
    put("id", id); put("catId", catId); put("name", name); put("unit", unit)
    // Explicit JSONObject.NULL keeps the key, and productFromJson's isNull check turns it back
    // into Kotlin null.
    put("price", price); put("oldPrice", oldPrice ?: JSONObject.NULL)
    put("rating", rating); put("tag", tag ?: JSONObject.NULL); put("emoji", emoji)
    put("imageUrl", imageUrl ?: JSONObject.NULL)
}

fun productFromJson(o: JSONObject) = Product(
    id = o.getString("id"),
    catId = o.getString("catId"),
    name = o.getString("name"),
    unit = o.optString("unit", "۱ عدد"),
    price = o.optInt("price", 0),
    oldPrice = if (o.isNull("oldPrice")) null else o.optInt("oldPrice"),
    rating = o.optDouble("rating", 4.5),
    tag = if (o.isNull("tag")) null else o.optString("tag"),
    emoji = o.optString("emoji", "\uD83D\uDED2"),
    imageUrl = if (o.isNull("imageUrl")) null else o.optString("imageUrl"),
)

fun Banner.toJson(): JSONObject = JSONObject().apply {
    put("id", id); put("title", title); put("sub", sub); put("emoji", emoji); put("bg", bg)
}

fun bannerFromJson(o: JSONObject) = Banner(
    id = o.getString("id"),
    title = o.getString("title"),
    sub = o.optString("sub", ""),
    emoji = o.optString("emoji", "\uD83D\uDECD\uFE0F"),
    bg = o.optString("bg", "#1E5D4B"),
)

/**
 * The embedded product is not written, so a Deal round-tripped through toJson and dealFromJson
 * comes back with product null.
 */
fun Deal.toJson(): JSONObject = JSONObject().apply {
    put("id", id); put("productId", productId)
    put("discountPercent", discountPercent ?: JSONObject.NULL)
    put("startsAt", startsAt ?: JSONObject.NULL)
    put("endsAt", endsAt ?: JSONObject.NULL)
    put("active", active)
}

fun dealFromJson(o: JSONObject) = Deal(
    id = o.getString("id"),
    productId = o.getString("productId"),
    discountPercent = if (o.isNull("discountPercent")) null else o.optInt("discountPercent"),
    startsAt = if (o.isNull("startsAt")) null else o.optString("startsAt"),
    endsAt = if (o.isNull("endsAt")) null else o.optString("endsAt"),
    active = o.optBoolean("active", true),
    product = o.optJSONObject("product")?.let { productFromJson(it) },
)

/**
 * Every field is optional here; a missing qty becomes 1 and a missing price 0.
 */
fun orderItemFromJson(o: JSONObject) = OrderItem(
    productId = o.optString("productId"),
    name = o.optString("name"),
    price = o.optInt("price", 0),
    qty = o.optInt("qty", 1),
)

/**
 * Declares JSONException so Java callers must handle what JSONObject.put may throw.
 */
@Throws(JSONException::class)
fun OrderItem.toJson(): JSONObject = JSONObject().apply {
    put("productId", productId); put("name", name); put("price", price); put("qty", qty)
}

fun orderFromJson(o: JSONObject) = Order(
    id = o.getString("id"),
    phone = o.optString("phone", ""),
    items = jsonArrayToList(o.optJSONArray("items") ?: JSONArray(), ::orderItemFromJson),
    subtotal = o.optInt("subtotal", 0),
    discount = o.optInt("discount", 0),
    deliveryFee = o.optInt("deliveryFee", 0),
    total = o.optInt("total", 0),
    status = o.optString("status", ""),
    createdAt = o.optString("createdAt", ""),
    address = o.optString("address", ""),
    paymentMethod = o.optString("paymentMethod", ""),
)

fun addressFromJson(o: JSONObject) = Address(
    id = o.getString("id"),
    label = o.optString("label", ""),
    detail = o.optString("detail", ""),
)

fun userFromJson(o: JSONObject) = UserProfile(
    id = o.getString("id"),
    phone = o.getString("phone"),
    name = o.optString("name", ""),
    addresses = jsonArrayToList(o.optJSONArray("addresses") ?: JSONArray(), ::addressFromJson),
    role = o.optString("role", "customer"),
    permissions = (0 until (o.optJSONArray("permissions") ?: JSONArray()).length()).map {
        o.optJSONArray("permissions")!!.getString(it)
    },
)

fun reportFromJson(o: JSONObject) = Report(
    period = o.optString("period"),
    totalOrders = o.optInt("totalOrders"),
    totalRevenue = o.optInt("totalRevenue"),
    rows = (0 until (o.optJSONArray("rows") ?: JSONArray()).length()).map {
        val r = o.optJSONArray("rows")!!.getJSONObject(it)
        ReportRow(r.optString("period"), r.optInt("orderCount"), r.optInt("revenue"))
    },
)

/**
 * Maps elements in index order, so an empty array gives an empty list; getJSONObject throws
 * JSONException if an element is not an object.
 */
fun <T> jsonArrayToList(arr: JSONArray, mapper: (JSONObject) -> T): List<T> =
    (0 until arr.length()).map { mapper(arr.getJSONObject(it)) }
