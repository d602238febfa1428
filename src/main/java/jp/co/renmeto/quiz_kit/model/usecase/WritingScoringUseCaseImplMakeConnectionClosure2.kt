/*
 * Builds a POST HttpURLConnection to a scoring endpoint, writes a JSON body with the question id
 * and text, and returns the connection. The class is a suspend function of a CoroutineScope, so
 * callers invoke it like a lambda, and the scope itself goes unused.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

// Opens a POST connection to the scoring API and writes the question id and text as JSON
internal class WritingScoringUseCaseImplMakeConnectionClosure2(
    private val urlString: String,
    private val id: String,
    private val text: String
) : suspend (CoroutineScope) -> HttpURLConnection {
    override suspend fun invoke(scope: CoroutineScope): HttpURLConnection {
        val urlConnection = URL(urlString).openConnection() as HttpURLConnection
        urlConnection.requestMethod = "POST"
        urlConnection.setRequestProperty("Accept", "application/json")
        urlConnection.setRequestProperty(
            "x-functions-key",
            "YOUR_FUNCTIONS_KEY"
        )
        urlConnection.setRequestProperty("Content-Type", "application/json")
        // doOutput has to be set before outputStream is requested, or the connection refuses to
        // open a request body.
        urlConnection.doOutput = true
        val jsonParam = JSONObject()
        jsonParam.put("question_id", id)
        jsonParam.put("text", text)
        // use closes the stream even if write throws, so the body has already been sent when the
        // caller reads the response.
        urlConnection.outputStream.use { os ->
            val input = jsonParam.toString().toByteArray(Charsets.UTF_8)
            os.write(input)
        }

        return urlConnection
    }
}
