/*
 * Tracks how long the app stays in the foreground and reports that time to a remote study-time
 * service while a user key is stored. The key lives in default shared preferences, and its setter
 * keeps a separate on/off flag paired with it, so isConnected depends on the stored key alone. As
 * a lifecycle observer, onStart stamps lastStatTime and onStop turns the elapsed seconds into an
 * addTime call, which either queues a WorkManager job or calls StudyCastConnectionAPIRequest
 * directly. Enabling the feature opens a configured link; disabling it sends a synchronize request
 * with the current key and then clears the key.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.util.AppLauncher
import logging.Logger
import java.util.Date
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R

class StudyCastConnection(val applicationContext: Context) : DefaultLifecycleObserver {

    companion object {
        /**
         * Minimum foreground span in seconds before onStop posts time. It is compared with a
         * whole-second Long, so a span must reach 11 seconds to count.
         */
        const val THRESHOLD_TIME_TO_STUDY = 10.0
    }

    /**
     * Passed to every API request and into the worker's input data.
     */
    val isProduction = true

    /**
     * Written only by the userKey setter; this class never reads it back.
     */
    val sharedPreferencesOnOffKey = "study_cast_connection_feature#on_off"
    val sharedPreferencesUserKeyKey = "study_cast_connection_feature#userKey"

    /**
     * These resource strings are read once, at construction.
     */
    val dynamicLinks = applicationContext.getString(R.string.qk_feature_study_cast_connection_production_dynamic_links)
    val apiKey = applicationContext.getString(R.string.qk_feature_study_cast_connection_production_api_key)
    val category = applicationContext.resources.getString(R.string.qk_feature_study_cast_connection_category)

    /**
     * Sets the hosts in StudyCastConnectionAPIRequest's shared fields, so they are in place before
     * any request this class builds.
     */
    init {
        StudyCastConnectionAPIRequest.productionHost = applicationContext.getString(R.string.qk_feature_study_cast_connection_production_api_host)
        StudyCastConnectionAPIRequest.stagingHost = applicationContext.getString(R.string.qk_feature_study_cast_connection_staging_api_host)
    }

    var userKey: String?
        get() {
            return PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getString(sharedPreferencesUserKeyKey, null)
        }
        set(value) {
            // If no preferences instance is returned, nothing is written.
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(applicationContext) ?: return
            preferences.edit().run {
                // A non-null key turns the flag on, while null removes the key and turns the flag
                // off, so the two always change together.
                if (null != value) {
                    putString(sharedPreferencesUserKeyKey, value)
                    putBoolean(sharedPreferencesOnOffKey,true)
                } else {
                    remove(sharedPreferencesUserKeyKey)
                    putBoolean(sharedPreferencesOnOffKey,false)
                }
                // apply updates the in-memory preferences at once, so the getter sees the new key
                // immediately.
                apply()
            }
        }

    val isConnected: Boolean
        get() {
            return userKey != null
        }

    /**
     * Stamped in onStart and read in onStop. While it is still null, onStop posts nothing.
     */
    var lastStatTime: Date? = null

    fun addTime(time: Int, canBackground: Boolean) {
        // With no stored key the feature counts as disconnected, so no time is sent.
        val key = userKey ?: return
        // The worker reads its inputs from this Data under these exact key names, so they must
        // match what it expects.
        if (canBackground) {
            val workManager = WorkManager.getInstance(applicationContext)
            workManager.enqueue(
                OneTimeWorkRequest.Builder(StudyCastConnectionAddTimeWorker::class.java).apply {
                    setInputData(Data.Builder().apply {
                        putBoolean("isProduction", isProduction)
                        putString("userKey", key)
                        putString("apiKey", apiKey)
                        putString("category", category)
                        putInt("time", time)
                    }.build())
                }.build()
            )
        } else {
            // This is the direct path; its result is only logged, with no retry.
            StudyCastConnectionAPIRequest(isProduction).requestTimeAdd(apiKey, key, category, time) {
                when (it) {
                    is Result.Success -> Logger.log("StudyCastConnection AddTime(nobackgound) ${it.data}")
                    is Result.Error -> Logger.log("StudyCastConnection AddTime(nobackgound) ${it.exception.localizedMessage}")
                }
            }
        }
    }

    /// ライフサイクルイベントの処理
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Logger.log("StudyCastConnection lifecycle_onCreate")
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.log("StudyCastConnection lifecycle_onResume")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.log("StudyCastConnection lifecycle_onStart")
        // Clearing an already missing key rewrites the on/off flag to false, keeping the flag
        // paired with the key.
        if(!isConnected) {
            userKey = null
        }
        // Marks the start of the span that onStop measures.
        lastStatTime = Date()
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.log("StudyCastConnection lifecycle_onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger.log("StudyCastConnection lifecycle_Stop$lastStatTime")
        // Without a start stamp there is no span to measure.
        val lastStatTimeUnwrapped = lastStatTime ?: return
        if (!isConnected) return
        val endTime = Date()
        // Converts milliseconds to whole seconds by Long division; for example, 25,900 ms gives
        // 25.
        val diff = ((endTime.time - lastStatTimeUnwrapped.time) / 1000)
        Logger.log("StudyCastConnection lifecycle_$diff")
        // For example, a diff of 25 exceeds 10.0, so 25 seconds are posted, while a diff of
        // exactly 10 is not.
        if (diff > THRESHOLD_TIME_TO_STUDY) {
            Logger.debugLog(applicationContext, "Debug:StudyCastConnection posting $diff")
            // From here the time is always queued as background work.
            addTime(diff.toInt(), true)
        }
        Logger.log("StudyCastConnection_onStop")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger.log("StudyCastConnectione_onDestroy")
    }

    /**
     * Enabling only opens the link and does not store a key in this method.
     */
    fun updateConnectingToStudyCast(context: Context, enabled: Boolean) {
        if(enabled) {
            AppState.tracker.trackEvent(context, "study_cast_connection", "synchronize/on")
            val uri = Uri.parse(dynamicLinks)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            AppLauncher.startIntent(context, intent)
        } else {
            AppState.tracker.trackEvent(context, "study_cast_connection", "synchronize/off")
            // The current key is passed to the request as an argument before it is cleared below.
            userKey?.let {
                StudyCastConnectionAPIRequest(isProduction).requestSynchronize(apiKey, it) {
                    when (it) {
                        is Result.Success -> Logger.log("StudyCastConnection Synchronize${it.data}")
                        is Result.Error -> {
                            AppState.tracker.log("StudyCastConnection#synchronize Error:${it.exception.localizedMessage}")
                            Logger.log("StudyCastConnection Synchronize${it.exception.localizedMessage}")
                        }
                    }
                }
            }
            // The key is cleared whether or not the request succeeds, and this also switches the
            // on/off flag off.
            userKey = null
        }
    }

}
