/*
 * Initialises Firebase and loads Remote Config values into FirebaseRemoteConfigFeature.
 * fetchRemote suspends while four nested listener classes run in order. Each listener starts the
 * next asynchronous step from its completion callback and passes along the config, the
 * continuation and the context. Every failure branch resumes the continuation at once, and the
 * last listener resumes unconditionally, so each path ends in exactly one resume. Failures are
 * never thrown, so callers carry on with whatever values FirebaseRemoteConfigFeature already
 * holds.
 */
package jp.co.renmeto.quiz_kit.firebase

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.feature.FirebaseRemoteConfigFeature
import jp.co.renmeto.quiz_kit.service.common.IDService
import jp.flipout.quiz_kit.firebase.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseService : IDService {

    override fun init(application: QuizApplication, context: Context) {
        // Sets up the default Firebase app from the given context.
        FirebaseApp.initializeApp(context)
    }

    override fun isCallFetchRemote(): Boolean {
        // Always true, so callers always invoke fetchRemote.
        return true
    }

    // Chain: set defaults -> apply settings -> fetch -> activate -> publish values; resumes on any failure
    override suspend fun fetchRemote(context: Context) = suspendCoroutine<Unit> { continuation ->
        if (!FirebaseRemoteConfigFeature.enabled(context)) {
            // When the feature is disabled, the coroutine resumes at once and no Remote Config
            // call is made.
            continuation.resume(Unit)
            return@suspendCoroutine
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Defaults from the XML resource are registered first; 3600L is passed down the chain as
        // the fetch cache expiration in seconds.
        remoteConfig.setDefaultsAsync(R.xml.qk_feature_firebase_remote_config_defaults)
            .addOnCompleteListener(RemoteConfigSettingsListener(remoteConfig, continuation, 3600L, this, context))
    }

    /**
     * Copies the feature's defaults and then replaces each key with its Remote Config value, typed
     * by the default's type. For example, with defaults {"a": true, "b": 5}, "a" becomes
     * getBoolean("a"), while "b" becomes getString("b"), a String rather than an Int.
     */
    private fun buildRemoteConfigValues(context: Context): MutableMap<String, Any> {
        val defaultValues = FirebaseRemoteConfigFeature.getDefautValues(context)
        val ret = mutableMapOf<String, Any>()
        ret.putAll(defaultValues)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        for (key in defaultValues.keys) {
            // A null default value also falls into the else branch and is read as a string.
            when(defaultValues[key]) {
                is Boolean -> {
                    ret[key] = remoteConfig.getBoolean(key)
                }
                else -> {
                    ret[key] = remoteConfig.getString(key)
                }
            }
        }
        return ret
    }

    /**
     * This first listener runs once the defaults are set; the nested listener classes below hold
     * the later steps.
     */
    private class RemoteConfigSettingsListener(
        private val remoteConfig: FirebaseRemoteConfig,
        private val continuation: Continuation<Unit>,
        private val cacheExpiration: Long,
        private val service: FirebaseService,
        private val context: Context
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (!task.isSuccessful) {
                continuation.resume(Unit)
                return
            }
            // The minimum fetch interval is set to 2 seconds before any fetch happens.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(2L)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener(
                    RemoteConfigFetchListener(
                        remoteConfig,
                        continuation,
                        cacheExpiration,
                        service,
                        context
                    )
                )
        }

        /**
         * This second listener runs after the settings are applied and starts the fetch.
         */
        private class RemoteConfigFetchListener(
            private val remoteConfig: FirebaseRemoteConfig,
            private val continuation: Continuation<Unit>,
            private val cacheExpiration: Long,
            private val service: FirebaseService,
            private val context: Context
        ) : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                when (task.isSuccessful) {
                    true -> {
                        // fetch(cacheExpiration) reuses cached values that are younger than that
                        // many seconds.
                        remoteConfig.fetch(cacheExpiration)
                            .addOnCompleteListener(
                                RemoteConfigActivateListener(
                                    remoteConfig,
                                    continuation,
                                    service,
                                    context
                                )
                            )
                    }

                    else -> {
                        continuation.resume(Unit)
                    }
                }
            }

            /**
             * This third listener runs after the fetch and makes the fetched values active.
             */
            private class RemoteConfigActivateListener(
                private val remoteConfig: FirebaseRemoteConfig,
                private val continuation: Continuation<Unit>,
                private val service: FirebaseService,
                private val context: Context
            ) : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    when (task.isSuccessful) {
                        true -> {
                            remoteConfig.activate()
                                .addOnCompleteListener(
                                    RemoteConfigValuesListener(
                                        service,
                                        context,
                                        continuation
                                    )
                                )
                        }

                        else -> {
                            continuation.resume(Unit)
                        }
                    }

                }

                /**
                 * This final listener receives activate's Task<Boolean>. Only isSuccessful is
                 * read, so values are published even when activate returns false.
                 */
                private class RemoteConfigValuesListener(
                    private val service: FirebaseService,
                    private val context: Context,
                    private val continuation: Continuation<Unit>
                ) : OnCompleteListener<Boolean> {
                    override fun onComplete(task: Task<Boolean>) {
                        when (task.isSuccessful) {
                            true -> {
                                // Runs on the listener's thread after activation and replaces the
                                // feature's values with the merged map.
                                FirebaseRemoteConfigFeature.setValues(service.buildRemoteConfigValues(context))
                            }
                            else -> {}
                        }
                        // Runs in both branches, so the suspended fetchRemote always resumes here.
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }
}
