/*
 * Sends problems that do not crash the app to Crashlytics, as a log line plus a recorded exception
 * with the same message, through one shared instance.
 */
package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * 落ちない不具合を Crashlytics に送る
 */
class ErrorReporter private constructor() {

    fun report(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
        FirebaseCrashlytics.getInstance().recordException(Exception(message))
    }

    companion object {
        val instance = ErrorReporter()
    }
}
