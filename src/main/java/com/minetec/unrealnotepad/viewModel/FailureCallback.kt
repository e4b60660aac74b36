/*
 * Turns a Play Services task failure into one of two reactions chosen by kind. With kind 0 it
 * passes a JSONObject holding the message to MixpanelHelper.mixpanelApi?.i, then calls target as a
 * (String) -> Unit with that message. Any other kind fails target as a TaskCompletionSource with
 * the same exception.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONException
import org.json.JSONObject

class FailureCallback(val target: Any, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) = when (kind) {
        0 -> {
            val value =
                JSONObject().put("Firebase Download Error", e.message ?: "")
            try {
                MixpanelHelper.mixpanelApi?.i("Try Catch Crashed", value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // With kind 0, target must be a function; any other object throws ClassCastException
            // here, after the JSON call above has already run.
            @Suppress("UNCHECKED_CAST")
            (target as (String) -> Unit)(e.message ?: "")
        }
        else -> (target as TaskCompletionSource<*>).setException(e)
    }
}
