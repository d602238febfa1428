// Stand-in for the writing-scoring backend that WritingScoringUseCaseImpl posts GTEC writing answers to
// (its address is the resource string qk_writing_scoring_url). It runs on this machine (plain JDK HTTP
// server), knows the questions from the app's questions CSV, and scores each answer from its text.
package jp.co.renmeto.quiz_kit.scoring

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class WritingScoringServer(port: Int, questionsCsv: File) {
    /** question id -> word-count range (CSV columns 0 and 49, "75...105") */
    private val ranges: Map<String, IntRange> = questionsCsv.readLines().drop(1).map(::csvRow)
        .filter { it.size > 49 && it[49].contains("...") }
        .associate { row -> row[0] to row[49].split("...").let { it[0].toInt()..it[1].toInt() } }
    private val address = InetSocketAddress("127.0.0.1", port)
    private var server: HttpServer? = null

    fun start() {
        server = HttpServer.create(address, 0).apply {
            createContext("/submit") { exchange -> exchange.use { answer(it) } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val request = JSONObject(exchange.requestBody.bufferedReader().readText())
        val (status, body) = score(request.optString("question_id"), request.optString("text"))
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun score(id: String, text: String): Pair<Int, JSONObject> {
        val range = ranges[id] ?: return 400 to error(2001, "question_id", "unknown question $id")
        if (text.any { it.code > 127 }) return 400 to error(2002, "text", "non-English characters")
        val words = text.split("\\s+".toRegex()).filter { it.isNotEmpty() }
        if (words.size !in range) return 400 to error(2003, "text", "${words.size} words, not ${range.first}-${range.last}")

        val sentences = text.split("(?<=[.!?])\\s+".toRegex()).filter { it.isNotBlank() }
        val lower = words.map { it.lowercase().trim('.', ',', '!', '?') }
        val markers = listOf("think", "believe", "first", "second", "because", "also", "finally", "example")
        val content = minOf(MAX, lower.count { it in markers })
        val structure = (sentences.size - 1).coerceIn(0, MAX)
        val vocabulary = Math.round(MAX * lower.toSet().size.toFloat() / lower.size)
        val grammar = Math.round(MAX * sentences.count { it.first().isUpperCase() && it.last() in ".!?" }.toFloat() / sentences.size)
        val total = content + structure + vocabulary + grammar
        val scores = JSONObject()
            .put("content", perspective(content, "opinion and reason words: $content"))
            .put("structure", perspective(structure, "sentences: ${sentences.size}"))
            .put("vocabulary", perspective(vocabulary, "different words: ${lower.toSet().size} of ${lower.size}"))
            .put("grammar", perspective(grammar, "well-formed sentences: ${sentences.count { it.first().isUpperCase() && it.last() in ".!?" }}"))
        return 200 to JSONObject()
            .put("judge", if (total >= MAX * 3) "A" else if (total >= MAX * 2) "B" else "C")
            .put("preScoring", JSONObject().put("judge", "OK").put("reason", "${words.size} words"))
            .put("scores", scores)
    }

    private fun perspective(score: Int, reason: String) =
        JSONObject().put("score", score).put("max_score", MAX).put("formatted_reason", reason)

    private fun error(number: Int, field: String, issue: String) = JSONObject().put("error", JSONObject()
        .put("code", 400).put("number", number).put("message", issue)
        .put("details", JSONArray().put(JSONObject().put("field", field).put("issue", issue))))

    private fun csvRow(line: String): List<String> {
        val cells = mutableListOf(StringBuilder())
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i++]
            when {
                c == '"' && quoted && line.getOrNull(i) == '"' -> cells.last().append(line[i++])
                c == '"' -> quoted = !quoted
                c == ',' && !quoted -> cells.add(StringBuilder())
                else -> cells.last().append(c)
            }
        }
        return cells.map { it.toString() }
    }

    companion object {
        private const val MAX = 4
    }
}
