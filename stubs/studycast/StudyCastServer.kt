// Stand-in for the StudyCast API server (outside service, not reachable here). Serves the two calls the
// app makes (StudyCastConnectionAPIRequest): PATCH /api/v1/studyCasts/synchronize and
// POST /api/v1/studyCasts/timeAdd, keeps each user's synchronised state and added time, and answers with
// the status codes and JSON bodies the request code reads. Runs and tests start it on this machine at the
// host the app's resource qk_feature_study_cast_connection_production_api_host names.
package studycast

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class StudyCastServer(port: Int, private val apiKey: String) {
    /** a user's state: synchronised or not, and the seconds of study added per category */
    class User(var synchronized: Boolean = true, val times: MutableMap<String, Int> = mutableMapOf())

    val users = mutableMapOf<String, User>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/api/v1/studyCasts/synchronize") { handle(it, "PATCH") { body -> synchronize(body) } }
        server.createContext("/api/v1/studyCasts/timeAdd") { handle(it, "POST") { body -> timeAdd(body) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun synchronize(body: JsonObject): Pair<Int, Any> {
        val user = users[body.get("userKey")?.asString] ?: return 400 to mapOf("code" to 2, "message" to "unknown userKey")
        user.synchronized = false
        return 200 to mapOf("synchronized" to false)
    }

    private fun timeAdd(body: JsonObject): Pair<Int, Any> {
        val userKey = body.get("userKey")?.asString ?: return 400 to mapOf("code" to 1, "message" to "userKey is required")
        val category = body.get("category")?.asString ?: return 400 to mapOf("code" to 1, "message" to "category is required")
        val time = body.get("time")?.asInt ?: 0
        if (time <= 0) return 400 to mapOf("code" to 3, "message" to "time must be positive")
        val user = users.getOrPut(userKey) { User() }
        if (!user.synchronized) return 400 to mapOf("code" to 4, "message" to "not synchronized")
        user.times[category] = (user.times[category] ?: 0) + time
        return 200 to mapOf("userKey" to userKey, "category" to category, "time" to user.times[category])
    }

    private fun handle(exchange: HttpExchange, method: String, action: (JsonObject) -> Pair<Int, Any>) {
        val (status, answer) = synchronized(this) {
            when {
                exchange.requestMethod != method -> 405 to mapOf("message" to "method not allowed")
                exchange.requestHeaders.getFirst("Authorization") != "Bearer $apiKey" -> 401 to mapOf("message" to "unauthorized")
                else -> action(Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) ?: JsonObject())
            }
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
