/*
 * Handles a click in a Drive permission dialog. Mode 0 signs out through the view model's sign-in
 * helper and closes the dialog. Any other mode closes the dialog and asks for the drive.file and
 * profile scopes under the view model's request code.
 */
package com.minetec.unrealnotepad.activity

import android.content.DialogInterface
import com.google.android.gms.common.api.Scope
import reflect.ClassNameResolver

class DrivePermissionDialogListener(private val activity: DriveSignInActivity, private val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, id: Int) {
        if (mode == 0) {
            activity.viewModel.signInHelper.signOut(ShowDrivePermissionDialogCallback())
            dialogInterface.dismiss()

        } else {
            dialogInterface.dismiss()

            val account = activity.viewModel.signInHelper.account

            // With no signed-in account, the dialog just closes and no permission request is made.
            if (account != null) {
                ClassNameResolver.requestPermissions(activity, activity.viewModel.requestCode, account, Scope("https://www.googleapis.com/auth/drive.file"), Scope("profile"))
            }


        }
    }
}
