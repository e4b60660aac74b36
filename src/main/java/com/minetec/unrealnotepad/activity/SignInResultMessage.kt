/*
 * Shows the sign-in success text in the activity's status banner, white on the accent color, and
 * makes the banner visible, reaching the views through the activity's binding.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils

internal class SignInResultMessage(private val activity: DriveSignInActivity): () -> Unit
{
    override operator fun invoke()
    {
        val signInSuccess = activity.getString(R.string.drive_sign_in_success)
        activity.binding.txtSignMsg.run {
            setTextColor(activity.getColor(R.color.lightThemeWhite))
            setBackgroundColor(activity.getColor(R.color.accentColor))
            text = signInSuccess
            ViewUtils.show(this)
        }
    }
}
