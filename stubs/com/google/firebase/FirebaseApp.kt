// Stand-in for Firebase (com.google.firebase:firebase-common): Firebase is not served by the registry this
// build uses. It holds only the application context that the other stand-ins need; nothing is sent anywhere.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var default: FirebaseApp? = null

        /**
         * A new default on every call; Firebase returns the existing default instead.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { default = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
