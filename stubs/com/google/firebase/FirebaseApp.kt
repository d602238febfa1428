// Stand-in for Firebase (com.google.firebase:firebase-common): FirebaseApp only keeps the application context.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var app: FirebaseApp? = null

        /**
         * Always builds an app here, while Firebase returns null when it finds no options.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { app = it }

        @JvmStatic
        fun getInstance(): FirebaseApp = app ?: throw IllegalStateException("FirebaseApp is not initialized")
    }
}
