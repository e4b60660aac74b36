/*
 * Reports a failed Play services task as an analytics event: the exception message, or an empty
 * string when there is none, is stored under a string-resource key and tracked as "Try Catch
 * Crashed" through MixpanelHelper.mixpanelApi.
 */
package com.minetec.unrealnotepad.helpers.others

import com.minetec.unrealnotepad.R
import com.google.android.gms.tasks.OnFailureListener
import org.json.JSONException
import org.json.JSONObject

class FailureLogListener(
    val driveHelper: DriveHelper, val mode: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {

        // Both branches build and send the same event, so mode has no effect on what is reported.
        when (mode) {
            0 -> {

                val props = JSONObject().put(
                    driveHelper.context.getString(R.string.mixpanel_error_key), e.message ?: ""
                )

                try {
                    val mixpanel =
                        MixpanelHelper.mixpanelApi
                    // When mixpanelApi is null, the ?. call skips tracking and the failure goes
                    // unreported.
                    mixpanel?.track("Try Catch Crashed", props)

                } catch (jsonE: JSONException) {
                    jsonE.printStackTrace()
                }
            }

            else -> {

                val props = JSONObject().put(
                    driveHelper.context.getString(R.string.mixpanel_error_key), e.message ?: ""
                )

                try {
                    val mixpanel =
                        MixpanelHelper.mixpanelApi
                    mixpanel?.track("Try Catch Crashed", props)

                } catch (jsonE: JSONException) {
                    jsonE.printStackTrace()
                }
            }
        }
    }
}
