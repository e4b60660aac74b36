/*
 * Deferred call that asks again for Drive permission for one captured account.
 * PermissionResultHandler hands it to mainThread when permission is refused.
 */
package com.minetec.unrealnotepad.helpers.others

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

internal class AskPermissionCallback(private val askDrivePermission : (GoogleSignInAccount) -> Unit,
                                     private val gAccount : GoogleSignInAccount) : () -> Unit {
    @Override
    override fun invoke() {
        askDrivePermission(gAccount)
    }
}
