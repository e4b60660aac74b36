/*
 * Opens GoogleDriveActivity and finishes this one, so going back skips the sign-in screen.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent

internal class SignInResultOpenDrive(private val activity: DriveSignInActivity): () -> Unit
{
    override operator fun invoke()
    {
        activity.startActivity(Intent(activity, GoogleDriveActivity::class.java))
        activity.finish()
    }
}
