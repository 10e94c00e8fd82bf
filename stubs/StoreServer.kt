/*
 * STAND-IN for the store's REST server, which is not part of this project. It serves the calls
 * that data/Repository.kt makes, keeps everything in memory, and prints
 * each sign-in code on its own output in place of the SMS gateway. Run it by itself with
 *   mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.StoreServerKt -Dexec.args="8080 09120000000"
 * or start it in a test with StoreServer(0) and point Api.baseUrl at it.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import kotlin.random.Random

/**
 * Every request goes through one handler that holds a lock on the instance, so all state is read
 * and changed by one request at a time. route splits the path on slashes and hands the request to
 * the auth, me, orders, admin or catalog code. Any of these can stop early through fail, which
 * throws a Reply carrying the status and an error JSON. Any other exception becomes a 400. Admin
 * calls are allowed only for the developer role, or for a non-customer whose permissions include
 * the section that the sections map gives for the second path segment.
 */
const val DEFAULT_DEVELOPER_PHONE = "09120000000"

class StoreServer(port: Int = 8080, private val developerPhone: String = DEFAULT_DEVELOPER_PHONE) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    var locked = false
    var lockMessage = ""
    /** The last code sent to each phone: what the SMS gateway would have delivered. */
    val sentCodes = mutableMapOf<String, String>()
    val users = mutableListOf<JSONObject>()
    val tokens = mutableMapOf<String, String>()
    val categories = mutableListOf<JSONObject>()
    val products = mutableListOf<JSONObject>()
    val banners = mutableListOf<JSONObject>()
    val deals = mutableListOf<JSONObject>()
    val orders = mutableListOf<JSONObject>()
    private val uploads = mutableMapOf<String, ByteArray>()
    private var nextId = 1

    private class Reply(val code: Int, val body: Any) : Exception()

    init {
        server.createContext("/") { ex -> synchronized(this) { serve(ex) } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun newId() = (nextId++).toString()

    private fun serve(ex: HttpExchange) {
        val (code, body) = try {
            200 to route(ex)
        } catch (r: Reply) {
            r.code to r.body
        } catch (e: Exception) {
            400 to JSONObject().put("error", "درخواست نامعتبر است")
        }
        if (body is ByteArray) {
            ex.sendResponseHeaders(code, body.size.toLong()); ex.responseBody.use { it.write(body) }
        } else {
            val bytes = body.toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(code, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
    }

    private fun fail(code: Int, message: String): Nothing = throw Reply(code, JSONObject().put("error", message))

    private fun route(ex: HttpExchange): Any {
        val method = ex.requestMethod
        val p = ex.requestURI.path.trim('/').split('/')
        val query = ex.requestURI.rawQuery?.split('&')?.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        } ?: emptyMap()
        val raw = ex.requestBody.readBytes()
        val body = runCatching { JSONObject(String(raw, Charsets.UTF_8)) }.getOrDefault(JSONObject())
        return when {
            p == listOf("status") -> JSONObject().put("locked", locked).put("message", lockMessage)
            p == listOf("auth", "request-otp") -> requestOtp(body.getString("phone"))
            p == listOf("auth", "verify-otp") -> verifyOtp(body.getString("phone"), body.getString("code"))
            p[0] == "uploads" && method == "GET" -> uploads[p[1]] ?: fail(404, "پیدا نشد")
            p[0] == "me" -> me(method, p, body, user(ex))
            p[0] == "orders" -> orders(method, p, body, user(ex))
            p[0] == "admin" -> admin(method, p, query, raw, ex, body, user(ex))
            method == "GET" && p.size == 1 -> when (p[0]) {
                "categories" -> JSONArray(categories)
                "products" -> JSONArray(products)
                "banners" -> JSONArray(banners)
                "deals" -> JSONArray(deals.map { d ->
                    JSONObject(d.toString()).apply { products.find { it.getString("id") == d.getString("productId") }?.let { put("product", it) } }
                })
                else -> fail(404, "پیدا نشد")
            }
            else -> fail(404, "پیدا نشد")
        }
    }

    private fun requestOtp(phone: String): JSONObject {
        if (!phone.matches(Regex("^09\\d{9}$"))) fail(400, "شماره موبایل معتبر نیست")
        val code = Random.nextInt(100000, 1000000).toString()
        sentCodes[phone] = code
        println("OTP for $phone: $code")
        return JSONObject().put("sent", true)
    }

    private fun verifyOtp(phone: String, code: String): JSONObject {
        if (sentCodes[phone] == null || sentCodes[phone] != code) fail(400, "کد وارد شده اشتباه است")
        sentCodes.remove(phone)
        val user = userByPhone(phone)
        val token = UUID.randomUUID().toString()
        tokens[token] = user.getString("id")
        return JSONObject().put("token", token).put("user", user)
    }

    /** The user of that phone, created on first use; the developer phone always has its role. */
    private fun userByPhone(phone: String): JSONObject {
        val user = users.find { it.getString("phone") == phone } ?: JSONObject()
            .put("id", newId()).put("phone", phone).put("name", "").put("role", "customer")
            .put("permissions", JSONArray()).put("addresses", JSONArray()).also { users.add(it) }
        if (phone == developerPhone) user.put("role", "developer")
        return user
    }

    private fun user(ex: HttpExchange): JSONObject {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val id = tokens[token] ?: fail(401, "ابتدا وارد حساب کاربری شو")
        return users.first { it.getString("id") == id }
    }

    private fun me(method: String, p: List<String>, body: JSONObject, user: JSONObject): Any {
        val addresses = user.getJSONArray("addresses")
        fun indexOf(id: String) = (0 until addresses.length()).firstOrNull { addresses.getJSONObject(it).getString("id") == id }
            ?: fail(404, "آدرس پیدا نشد")
        return when {
            p.size == 1 && method == "GET" -> user
            p.size == 1 && method == "PUT" -> user.put("name", body.getString("name"))
            p.size == 2 && method == "GET" -> addresses
            p.size == 2 && method == "POST" -> JSONObject().put("id", newId())
                .put("label", body.getString("label")).put("detail", body.getString("detail")).also { addresses.put(it) }
            p.size == 3 && method == "PUT" -> addresses.getJSONObject(indexOf(p[2]))
                .put("label", body.getString("label")).put("detail", body.getString("detail"))
            p.size == 3 && method == "DELETE" -> addresses.remove(indexOf(p[2]))
            else -> fail(404, "پیدا نشد")
        }
    }

    private fun orders(method: String, p: List<String>, body: JSONObject, user: JSONObject): Any = when {
        p.size == 1 && method == "POST" -> JSONObject(body.toString())
            .put("id", (100000 + nextId++).toString()).put("phone", user.getString("phone"))
            .put("status", "در حال پردازش")
            .put("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
            .also { orders.add(it) }
        p == listOf("orders", "mine") && method == "GET" ->
            JSONArray(orders.filter { it.getString("phone") == user.getString("phone") }.sortedByDescending { it.getString("createdAt") })
        else -> fail(404, "پیدا نشد")
    }

    private val sections = mapOf(
        "products" to "products", "upload-image" to "products", "categories" to "categories",
        "banners" to "banners", "deals" to "deals", "orders" to "orders", "reports" to "reports", "users" to "users",
    )

    private fun admin(method: String, p: List<String>, query: Map<String, String>, raw: ByteArray,
                      ex: HttpExchange, body: JSONObject, user: JSONObject): Any {
        val role = user.getString("role")
        val perms = user.getJSONArray("permissions").let { a -> (0 until a.length()).map { a.getString(it) } }
        val allowed = role == "developer" ||
            (role != "customer" && sections[p.getOrNull(1)]?.let { it in perms } == true)
        if (!allowed) fail(403, "به این بخش دسترسی نداری")
        return when (p.getOrNull(1)) {
            "lock" -> { locked = body.getBoolean("locked"); lockMessage = body.optString("message", ""); JSONObject().put("locked", locked).put("message", lockMessage) }
            "products" -> crud(products, method, p, body)
            "categories" -> crud(categories, method, p, body)
            "banners" -> crud(banners, method, p, body)
            "deals" -> crud(deals, method, p, body)
            "upload-image" -> upload(ex.requestHeaders.getFirst("Content-Type") ?: "", raw)
            "orders" -> if (p.size == 4 && method == "PUT") {
                (orders.find { it.getString("id") == p[2] } ?: fail(404, "سفارش پیدا نشد")).put("status", body.getString("status"))
            } else JSONArray(orders.filter { o -> query["status"]?.let { o.getString("status") == it } ?: true })
            "users" -> JSONObject().put("count", users.size)
            "reports" -> report(query["period"] ?: "daily")
            "team" -> team(method, p, body)
            else -> fail(404, "پیدا نشد")
        }
    }

    /** Create (the server makes the id), replace or delete one item of a catalog list. */
    private fun crud(list: MutableList<JSONObject>, method: String, p: List<String>, body: JSONObject): Any {
        val index = p.getOrNull(2)?.let { id -> list.indexOfFirst { it.getString("id") == id }.takeIf { it >= 0 } ?: fail(404, "پیدا نشد") }
        return when {
            method == "POST" && index == null -> body.put("id", newId()).also { list.add(it) }
            method == "PUT" && index != null -> body.put("id", p[2]).also { list[index] = it }
            method == "DELETE" && index != null -> list.removeAt(index)
            else -> fail(404, "پیدا نشد")
        }
    }

    private fun upload(contentType: String, raw: ByteArray): JSONObject {
        val boundary = "--" + contentType.substringAfter("boundary=", "")
        val text = String(raw, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4
        val end = text.indexOf("\r\n" + boundary, start)
        if (boundary.length <= 2 || start < 4 || end < 0) fail(400, "فایلی ارسال نشد")
        val name = "${newId()}.jpg"
        uploads[name] = raw.copyOfRange(start, end)
        return JSONObject().put("url", "/uploads/$name")
    }

    private fun report(period: String): JSONObject {
        val length = when (period) { "daily" -> 10; "monthly" -> 7; "yearly" -> 4; else -> fail(400, "بازه نامعتبر است") }
        val counted = orders.filter { it.getString("status") != "لغو شد" }
        val rows = counted.groupBy { it.getString("createdAt").take(length) }.toSortedMap(reverseOrder()).map { (key, list) ->
            JSONObject().put("period", key).put("orderCount", list.size).put("revenue", list.sumOf { it.getInt("total") })
        }
        return JSONObject().put("period", period).put("totalOrders", counted.size)
            .put("totalRevenue", counted.sumOf { it.getInt("total") }).put("rows", JSONArray(rows))
    }

    private fun team(method: String, p: List<String>, body: JSONObject): Any {
        val member by lazy { users.find { it.getString("id") == p[2] } ?: fail(404, "کاربر پیدا نشد") }
        return when {
            p.size == 2 && method == "GET" -> JSONArray(users.filter { it.getString("role") != "customer" })
            p.getOrNull(2) == "grant" && method == "POST" -> {
                val role = body.getString("role")
                if (role != "manager" && role != "staff") fail(400, "نقش نامعتبر است")
                userByPhone(body.getString("phone")).put("role", role)
            }
            p.size == 3 && method == "PUT" -> member.put("permissions", body.getJSONArray("permissions"))
            p.size == 3 && method == "DELETE" -> member.put("role", "customer").put("permissions", JSONArray())
            else -> fail(404, "پیدا نشد")
        }
    }
}

fun main(args: Array<String>) {
    val server = StoreServer(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1) ?: DEFAULT_DEVELOPER_PHONE).start()
    println("Stand-in store server on http://127.0.0.1:${server.port}")
}
