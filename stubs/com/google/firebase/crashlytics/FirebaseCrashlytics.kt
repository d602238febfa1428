// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): log lines are kept in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val logs = mutableListOf<String>()

    fun log(message: String) {
        logs.add(message)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
