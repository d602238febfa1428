/*
 * Sends authenticated JSON requests to the study cast synchronize and time-add endpoints and turns
 * each HTTP reply into a Success or Error result for a callback. The companion's host strings must
 * be set before an instance is built, because both endpoint URLs are fixed in the constructor.
 * Reading an unset lateinit host throws. Both public request methods serialize their arguments
 * with Gson and pass the body to requestTo. requestTo sends the body on an IO coroutine and
 * decodes the reply through extractResult, so the completion always runs on an IO thread, not the
 * caller's.
 */
package jp.co.renmeto.quiz_kit.model.feature

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.github.kittinunf.result.Result as FuelResult
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StudyCastConnectionAPIRequest(isProduction: Boolean) {
    /**
     * isProduction is read only here, so an instance keeps one environment for its whole life.
     */
    private val apiEndPointSynchronize: String = if (isProduction) {
        "$productionHost/api/v1/studyCasts/synchronize"
    } else {
        "$stagingHost/api/v1/studyCasts/synchronize"
    }
    private val apiEndPointTimeAdd: String = if (isProduction) {
        "$productionHost/api/v1/studyCasts/timeAdd"
    } else {
        "$stagingHost/api/v1/studyCasts/timeAdd"
    }

    private fun requestTo(
        apiEndPoint: String,
        httpMethod: String,
        apiKey: String,
        paramsJson: String,
        completion: (Result<String>) -> Unit,
    ) {
        // PATCH メソッドをそのまま送信させる
        FuelManager.instance.apply {
            // FuelManager.instance is process-wide, so this setting, applied again on each call,
            // affects every Fuel request in the app.
            forceMethods = true
        }

        val headers = mapOf(
            "Content-Type" to "application/json",
            "Authorization" to "Bearer $apiKey",
        )

        // The launch returns at once; the request is tied to no lifecycle and this class offers no
        // way to cancel it.
        GlobalScope.launch(Dispatchers.IO) {
            // Any method string other than "PATCH" is sent as POST.
            val request = if (httpMethod == "PATCH") {
                Fuel.patch(apiEndPoint)
            } else {
                Fuel.post(apiEndPoint)
            }.apply {
                header(headers)
            }

            // The awaited triple carries HTTP failures inside its result rather than throwing,
            // which is why extractResult must read both the result and the raw response.
            request.body(paramsJson).awaitStringResponseResult().also { responseResult ->
                val result = extractResult(responseResult)
                completion(result)
            }

        }

    }

    fun requestSynchronize(apiKey: String, userKey: String, completion: (Result<String>) -> Unit) {
        Gson().toJson(
            mapOf("userKey" to userKey)
        ).also {
            requestTo(apiEndPointSynchronize, "PATCH", apiKey, it, completion)
        }
    }

    fun requestTimeAdd(
        apiKey: String,
        userKey: String,
        category: String,
        time: Int,
        completion: (Result<String>) -> Unit,
    ) {
        Gson().toJson(
            mapOf(
                "userKey" to userKey,
                "category" to category,
                "time" to time,
            )
        ).also {
            requestTo(apiEndPointTimeAdd, "POST", apiKey, it, completion)
        }
    }

    companion object {
        /** API のホスト（リソースの設定から StudyCastConnection が入れる） */
        lateinit var productionHost: String
        lateinit var stagingHost: String

        fun extractResult(responseResult: Triple<Request, Response, FuelResult<String, FuelError>>): Result<String> {
            val (_, response, result) = responseResult
            // Uses the decoded body on success, otherwise the raw response bytes, and null when
            // those are empty.
            val json = result.component1() ?: String(response.data).takeIf { it.isNotEmpty() }
            when (response.statusCode) {
                // Only exactly 200 counts as success, and an empty body yields Success("success").
                // Other 2xx codes such as 204 go to the else branch as errors.
                200 -> {
                    return (json ?: "success").let {
                        Result.Success(it)
                    }
                }
                // A 400 body that is missing or fails to parse still yields an exception, with
                // code 0 and the fallback message.
                400 -> {
                    val errorJson = json?.let {
                        runCatching { Gson().fromJson(json, StudyCastConectionAPI400Error::class.java) }.getOrNull()
                    }
                    val code = errorJson?.code ?: 0
                    val mes = errorJson?.message ?: "invalid api 400 Error"
                    return Result.Error(StudyCastConnectionAPIException(400, code, mes))
                }
                else -> {
                    val errorJson = json?.let {
                        runCatching { Gson().fromJson(json, StudyCastConectionAPIError::class.java) }.getOrNull()
                    }
                    val mes = errorJson?.message ?: "invalid api other Error"
                    return Result.Error(StudyCastConnectionAPIException(response.statusCode, 0, mes))
                }
            }
        }

    }
}
