// Stand-in for the cashier backend, whose host can't be had here: it serves the app's two endpoints
// on 127.0.0.1 from a JSON data file (a list of businesses, each with its staff and stores in the
// shape of the app's models), read anew on every request.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class CashierBackend(private val dataFile: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        // POST {"staffId": …}: the staff member's business and id, or 404 for an unknown or empty id.
        server.createContext("/v1/auth/cashier") { exchange ->
            val staffId = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject["staffId"]?.asString
            val business = businesses().find { staffIds(it).contains(staffId) }
            if (business == null) reply(exchange, 404, "{}") else reply(exchange, 200, JsonObject().apply {
                add("businessId", business["businessId"])
                addProperty("staffId", staffId)
            }.toString())
        }
        // GET ?businessId=…&staffId=…: the whole business, if the staff member belongs to it; else 404.
        server.createContext("/v1/cashier/data") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
                val (key, value) = it.split("=", limit = 2)
                key to URLDecoder.decode(value, "UTF-8")
            }
            val business = businesses().find { it["businessId"].asString == query["businessId"] && staffIds(it).contains(query["staffId"]) }
            if (business == null) reply(exchange, 404, "{}") else reply(exchange, 200, business.toString())
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun businesses(): List<JsonObject> = JsonParser.parseString(dataFile.readText()).asJsonArray.map { it.asJsonObject }

    private fun staffIds(business: JsonObject) = (business["staff"] as JsonArray).map { it.asJsonObject["id"].asString }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
