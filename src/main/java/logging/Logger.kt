/*
 * Sends app messages to logcat under one fixed tag, with an optional echo on screen.
 */
package logging

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import android.widget.Toast

/**
 * アプリのログ。debugLog はデバッグ版でだけ画面にも出す
 */
object Logger {
    private const val TAG = "QuizKit"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun debugLog(context: Context, message: String) {
        log(message)
        // Tests FLAG_DEBUGGABLE on the installed app's flags at run time, so builds without
        // android:debuggable only log.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
