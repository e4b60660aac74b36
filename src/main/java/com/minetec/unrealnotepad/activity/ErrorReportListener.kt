/*
 * Handles a failed task according to kind. Kind 0 sends the exception message to Mixpanel as a
 * JSON event, and every other kind writes the exception to Logcat.
 */
package com.minetec.unrealnotepad.activity

import android.util.Log
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.gms.tasks.OnFailureListener
import org.json.JSONException
import org.json.JSONObject

class ErrorReportListener(
    private val kind: Int,
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                // A null exception message is replaced before being put under the event's key.
                JSONObject()
                    .put("Firebase Auth Error", exception.message ?: "")
                    .let {
                        try {
                            // The ?. call skips the event entirely when mixpanelApi is null.
                            MixpanelHelper
                                .mixpanelApi
                                ?.logEvent("Try Catch Crashed", it)
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                    }
                return
            }

            else -> {
                Log.e("FirebaseCrashlytics", "Error fetching settings.", exception)
            }
        }
    }
}
