// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): log lines and recorded exceptions are kept in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val logs = mutableListOf<String>()

    fun log(message: String) {
        logs.add(message)
    }

    val exceptions = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
