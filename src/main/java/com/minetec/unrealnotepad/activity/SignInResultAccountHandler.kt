/*
 * Asks Google Sign-In to grant the given account the Drive file and profile scopes. The request
 * code is viewModel.channelId, so the outcome returns to DriveSignInActivity.onActivityResult
 * under that code.
 */
package com.minetec.unrealnotepad.activity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes

internal class SignInResultAccountHandler(private val activity: DriveSignInActivity): (GoogleSignInAccount) -> Unit
{
    override operator fun invoke(signInAccount: GoogleSignInAccount)
    {
        GoogleSignIn.requestPermissions(activity,
            activity.viewModel.channelId,
            signInAccount,
            Scope(DriveScopes.DRIVE_FILE),
            Scope(Scopes.PROFILE)
        )
    }
}
