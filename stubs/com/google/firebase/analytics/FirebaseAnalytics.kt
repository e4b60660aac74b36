// Stand-in for Firebase Analytics: Firebase is not served by the registry this build uses. It logs nothing.
// firebaseInstanceId is not a real Firebase API (MainActivity reads it as a String): here it is a random id
// made once per install and kept in the app's own no-backup directory.
package com.google.firebase.analytics

import android.content.Context
import java.io.File
import java.util.UUID

class FirebaseAnalytics private constructor(private val context: Context) {

    val firebaseInstanceId: String
        get() {
            val file = File(context.noBackupFilesDir, "firebase_instance_id")
            if (!file.exists()) file.writeText(UUID.randomUUID().toString())
            return file.readText()
        }

    companion object {
        /**
         * A new object each call, where Firebase keeps one instance per process.
         */
        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics(context.applicationContext)
    }
}
