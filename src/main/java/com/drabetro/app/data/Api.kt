package com.drabetro.app.data

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Client of the store's REST server. Each call returns the parsed reply, a JSONObject or a
 * JSONArray; a reply outside 2xx throws an Exception whose message is the server's error text.
 */
object Api {
    /** The server's address; the stand-in server of stubs/ listens here by default. */
    var baseUrl = "http://127.0.0.1:8080"
    private var authToken: String? = null

    fun setAuthToken(token: String?) { authToken = token }

    suspend fun get(path: String): Any = request("GET", path)
    suspend fun post(path: String, body: JSONObject): Any = request("POST", path, JSON, body.toString().toByteArray())
    suspend fun put(path: String, body: JSONObject): Any = request("PUT", path, JSON, body.toString().toByteArray())
    suspend fun delete(path: String): Any = request("DELETE", path)

    /** Sends the bytes as the one file part of a multipart/form-data body. */
    suspend fun uploadImage(path: String, bytes: ByteArray, filename: String): Any {
        val boundary = "----LiaMarket${System.nanoTime()}"
        val body = ByteArrayOutputStream()
        body.write(("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$filename\"\r\n" +
            "Content-Type: application/octet-stream\r\n\r\n").toByteArray())
        body.write(bytes)
        body.write("\r\n--$boundary--\r\n".toByteArray())
        return request("POST", path, "multipart/form-data; boundary=$boundary", body.toByteArray())
    }

    private suspend fun request(method: String, path: String, contentType: String? = null, body: ByteArray? = null): Any =
        withContext(Dispatchers.IO) {
            val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = method
                conn.connectTimeout = 10_000
                conn.readTimeout = 20_000
                authToken?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", contentType)
                    conn.outputStream.use { it.write(body) }
                }
                val code = conn.responseCode
                val ok = code in 200..299
                val text = (if (ok) conn.inputStream else conn.errorStream)?.use { String(it.readBytes(), Charsets.UTF_8) } ?: ""
                val reply = if (text.isBlank()) JSONObject() else JSONTokener(text).nextValue()
                if (!ok) throw Exception((reply as? JSONObject)?.optString("error")?.ifEmpty { null } ?: "خطای سرور ($code)")
                reply
            } finally {
                conn.disconnect()
            }
        }

    private const val JSON = "application/json; charset=utf-8"
}

/** The server answers uploads with a path; images are fetched from it under Api's base URL. */
fun fullImageUrl(path: String?): String? =
    path?.let { if (it.startsWith("http://") || it.startsWith("https://")) it else Api.baseUrl + it }
