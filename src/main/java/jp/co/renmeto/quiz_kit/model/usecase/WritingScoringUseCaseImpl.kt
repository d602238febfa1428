/*
 * Sends a written answer to a remote scoring endpoint, decodes the JSON reply into a result model
 * and derives score totals from it. score() clears the previous state and then makes up to
 * maxRetries attempts, each bounded by timeoutMillis. A 200 reply is decoded as APIResponse; any
 * other status decodes ErrorResponse and throws a scoring error. The result and the raw response
 * text are mutable state read by the score, total and inquiry getters, so those reflect only the
 * latest call to score(). Because the constructor is private, the instance comes from the
 * companion object.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.entity.type.ErrorType
import jp.co.renmeto.quiz_kit.model.entity.type.ScoringErrorType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.question.Question
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class WritingScoringUseCaseImpl private constructor(
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
) : WritingScoringUseCase {

    /**
     * Stays null until an attempt decodes a 200 reply, and is reset to null at the start of every
     * score() call.
     */
    override var result: WritingResultModel? = null
        private set
    @Serializable
    data class APIResponse(
        val judge: String,
        val preScoring: WritingResultModel.PreScoring,
        val scores: WritingResultModel.Scores)
    @Serializable
    data class ErrorResponse(
        val error: Error
    ) {
        @Serializable
        data class Details(
            val field: String,
            val issue: String,
        )

        @Serializable
        data class Error(
            val code: Int,
            val details: List<Details>,
            val number: Int,
            val message: String,
        ) {
            /**
             * Joins every detail issue with the default ", " separator into a multi-line
             * description, and lets ScoringErrorType.from pick the type from number.
             */
            val errorType: ScoringErrorType
                get() {
                    val detailsString = details.joinToString { it.issue }
                    val fullErrorDesc = "" +
                            "Code:" + code + "\n" +
                            "Details:" + detailsString + "\n" +
                            "Number:" + number + "\n" +
                            "Message:" + message + "\n"
                    return ScoringErrorType.from(number, fullErrorDesc)
                }
        }
    }

    //　Parameters
    private val maxRetries = 3
    private val timeoutMillis = 10_000L
    /**
     * 10_000 ms × 3 attempts / 1000 gives 30 seconds, the value shown in waitingText.
     */
    private val totalWaitTimeSec = (timeoutMillis * maxRetries) / 1000
    override val waitingText =  "(採点完了まで最大" + totalWaitTimeSec + "秒)"

    private var responseText: String? = null

    override val score: Int
        get() {
            val scores = result?.scores
            // Sums the per-perspective points, falling back to 0 when there is no result or no
            // perspectives; total does the same with max_score.
            return scores?.perspectives?.sumOf { it.score } ?: 0
        }

    override val total: Int
        get() {
            val scores = result?.scores
            return scores?.perspectives?.sumOf { it.max_score } ?: 0
        }

    /**
     * For example, a score of 7 out of a total of 10 renders as "7/10点".
     */
    override val totalScore: String
        get() = score.toString() + "/" + total.toString() + "点"

    override fun makeInquiryString(): String {
        var userAnswer = result?.answerText ?: ""
        // Double quotes are stripped from the raw reply, and both values become empty strings
        // before any score() call.
        var responseData = responseText?.replace("\"", "") ?: ""
        return """
        UserAnswer:$userAnswer
        ResponseData:$responseData
        """.trimIndent()
    }

    override suspend fun score(answer: String, question: Question) {
        try {
            result = null
            responseText = null
            for (retry in 0 until maxRetries) {
                try {
                    withTimeout(timeoutMillis) {
                        val connection = makeConnection(question.id, answer)
                        try {
                            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                                // The raw text is stored before decoding, so makeInquiryString can
                                // still show it if decoding fails.
                                responseText = connection.inputStream.bufferedReader().use {
                                    it.readText()
                                }
                                val response = Json.decodeFromString<APIResponse>(responseText ?: "")
                                val writingResultModel = WritingResultModel(question, answer, response)
                                result = writingResultModel
                            } else {
                                responseText = connection.errorStream.bufferedReader().use {
                                    it.readText()
                                }
                                val errorResponse = Json.decodeFromString<ErrorResponse>(responseText ?: "")
                                throw ErrorType.ScoringError(errorResponse.error.errorType)
                            }
                        } catch (e: SerializationException) {
                            // Malformed JSON becomes Unknown and is not retried, since only
                            // timeouts are retried.
                            throw ErrorType.Unknown
                        } finally {
                            // Runs on every path, including throws and timeouts, so each attempt
                            // releases its connection.
                            connection.disconnect()
                        }
                    }
                } catch (e: Exception) {
                    // Retry only for SocketTimeoutException and timeout expiry
                    if (e !is SocketTimeoutException && e !is TimeoutCancellationException) throw e
                    // On the third timeout (retry == 2) the loop gives up with NetworkError
                    // instead of trying again.
                    if (retry == maxRetries - 1) {
                        throw ErrorType.NetworkError
                    }
                }
                // A successful attempt sets result and returns here; a timed-out attempt leaves it
                // null, so the loop moves on to the next try.
                if (result != null) {
                    return
                }
            }
        } catch (e: ErrorType) {
            // ErrorType values are rethrown unchanged so the IOException and generic handlers
            // below do not remap them.
            throw e
        } catch (e: IOException) {
            // Other I/O failures, such as a failed connection, are reported as NetworkError
            // without retrying.
            throw ErrorType.NetworkError
        } catch (e: Exception) {
            throw ErrorType.Unknown
        }
    }

    // Opens the scoring request connection on the IO dispatcher
    private suspend fun makeConnection(id: String, answer: String) : HttpURLConnection {
        // The URL is read from the gateway on every attempt.
        val url = resource.writingScoringUrl
        return withContext(Dispatchers.IO, WritingScoringUseCaseImplMakeConnectionClosure2(url, id, answer))
    }

    companion object {
        /**
         * The single instance is shared, so every caller sees the same result and response text.
         */
        val shared = WritingScoringUseCaseImpl()
    }
}
