/*
 * Handles a failed sign-in or permission check by showing a short failure toast and then reporting
 * the error as an analytics event; nothing is sent when no analytics instance exists.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import org.json.JSONException
import org.json.JSONObject
import app.notes.ui.ViewUtils

internal class SignInResultErrorHandler(private val activity: DriveSignInActivity): (Throwable) -> Unit
{
    override operator fun invoke(e: Throwable)
    {
        activity.run {
            getString(R.string.drive_sign_in_fail).apply {
                ViewUtils.showShortToast(this@run, this)
            }
            // The run block returns this object, keyed by the app name and holding the error
            // message or an empty string, and let hands it to track.
            JSONObject()
                .put(getString(R.string.app_name), e.message ?: "")
        }.let {
            try
            {
                MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", it)
            }
            catch (e: JSONException)
            {
                e.printStackTrace()
            }
        }
    }
}
