// Stand-in for Firebase Remote Config: Firebase is not served by the registry this build uses. There is no
// server, so fetchAndActivate fails and every value is the type's default (getDouble gives 0.0).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig private constructor() {
    /**
     * The settings are dropped; Firebase keeps them for later fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> =
        Tasks.forException(IllegalStateException("no Remote Config server: the stand-in has only defaults"))

    fun getDouble(key: String): Double = 0.0

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
