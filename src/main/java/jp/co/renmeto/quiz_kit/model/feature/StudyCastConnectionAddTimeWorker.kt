/*
 * Runs as a WorkManager worker that posts study time taken from its input data through
 * requestTimeAdd. It blocks its worker thread until the asynchronous callback answers. Missing
 * keys or a non-positive time end in a permanent failure with an errorMessage output. API errors
 * are logged and reported, then returned as retry so WorkManager runs the work again.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.feature.Result as StudyCastResult
import reporting.ErrorReporter
import java.util.concurrent.CountDownLatch

class StudyCastConnectionAddTimeWorker(
    context: Context,
    params: WorkerParameters,
) :
    Worker(context, params) {

    /**
     * Wraps the text under the "errorMessage" key as the failure's output data.
     */
    fun buildErrorMessage(message: String): Data {
        return Data.Builder().apply {
            putString("errorMessage", message)
        }.build()
    }

    override fun doWork(): Result {
        val userKey = inputData.getString("userKey")
            ?: return Result.failure(buildErrorMessage("userKey is Invalid"))
        val apiKey = inputData.getString("apiKey")
            ?: return Result.failure(buildErrorMessage("apiKey is Invalid"))
        // The default of 0 makes a missing time fail the next check.
        val time = inputData.getInt("time", 0)
        if (time <= 0) return Result.failure(buildErrorMessage("time($time is Invalid"))
        val category = inputData.getString("category")
            ?: return Result.failure(buildErrorMessage("category is Invalid"))
        // A missing flag selects the staging host.
        val isProduction = inputData.getBoolean("isProduction", false)
        // The callback runs on an IO thread, so the latch keeps doWork from returning before
        // workResult is set. countDown and await also make that write visible here.
        val latch = CountDownLatch(1)
        var workResult: Result = Result.success()
        StudyCastConnectionAPIRequest(isProduction).requestTimeAdd(
            apiKey,
            userKey,
            category,
            time,
        ) { result ->
            when (result) {
                is StudyCastResult.Success -> {
                }
                is StudyCastResult.Error -> {
                    AppState.tracker.log("StudyCastConnection#addTime Error:" + result.exception.localizedMessage)
                    ErrorReporter.instance.report("StudyCastConnection AddTimex" + result.exception.localizedMessage)
                    workResult = Result.retry()
                }
            }
            latch.countDown()
        }
        // Waits with no timeout, so the worker returns only after the callback counts down.
        latch.await()
        return workResult
    }

}
