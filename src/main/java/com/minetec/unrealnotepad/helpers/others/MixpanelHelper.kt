/*
 * Holds one shared MixpanelAPI instance and sends events and a per-user notes count through it.
 * initialize must run first; until it does, mixpanelApi is null and both tracking calls do
 * nothing.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONException
import org.json.JSONObject

object MixpanelHelper {

    private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"

    var mixpanelApi: MixpanelAPI? = null

    fun initialize(context: Context) {
        mixpanelApi = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN, false)
    }

    fun trackEvent(eventName: String) {
        try {
            // No event is sent when the user has opted out of tracking.
            mixpanelApi?.takeUnless { it.hasOptedOutTracking() }?.apply { track(eventName, null) }
        } catch (error: JSONException) {
            error.printStackTrace()
        }
    }

    fun trackNotesCount(notesCount: Int, mixpanelId: String) {
        try {
            mixpanelApi?.apply {
                // identify ties the profile update to mixpanelId, and people.set then stores the
                // name and notes count on that profile.
                identify(mixpanelId)
                people.set(JSONObject().apply {
                    put("name", mixpanelId)
                    put("Notes Count", notesCount)
                })
            }
        } catch (error: JSONException) {
            error.printStackTrace()
        }
    }

}
