/*
 * Routes activity results and storage permission results from several screens through one
 * callback, choosing the branch by the integer kind fixed at construction. Each branch casts both
 * the result and the owner to the types it expects, so each kind must be paired with its owner
 * type or the cast throws. Sign-in data goes to the drive sign-in helper. Storage permission
 * results open local storage, a backup or restore dialog, or a reason dialog.
 */
package com.minetec.unrealnotepad.activity

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResult
import callbacks.ResultCallback
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.CreateBackupFragment
import com.minetec.unrealnotepad.fragment.RestoreBackupFragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.gms.common.api.ApiException
import extensions.showConfirmDialog
import extensions.showShortToast
import org.json.JSONException
import org.json.JSONObject

class ActivityResultHandler(val owner: Any, val kind: Int): androidx.activity.result.ActivityResultCallback<Any>, ResultCallback {

    override fun onActivityResult(result: Any?) {

        // Any kind other than 0, 1 or 2, for example 3, falls to the last branch, which treats the
        // owner as the drive screen.
        when (kind) {

            0 -> {

                result as ActivityResult
                owner as DriveSignInActivity

                // Only a RESULT_OK result with a non-null intent is handled; a cancelled sign-in
                // or missing data does nothing.
                if (result.resultCode == Activity.RESULT_OK) result.data?.run {

                    try {

                        owner.viewModel.signInHelper.handleResult(

                            this,
                            owner.driveSignInCallback1(owner),
                            owner.driveSignInCallback2(owner),
                            owner.driveSignInCallback3(owner),
                            owner.driveSignInCallback4(owner)
                        )
                    } catch (e: ApiException) {

                        // A failed sign-in is not rethrown: its message, or an empty string when
                        // it has none, is logged as an analytics event property, and nothing is
                        // logged when the analytics instance is null.
                        val properties = JSONObject().put(

                            owner.getString(R.string.error_property),
                            e.message ?: ""
                        )

                        try {

                            MixpanelHelper.mixpanelApi?.logEvent("Try Catch Crashed", properties)
                        } catch (e: JSONException) {

                            e.printStackTrace()
                        }
                    }
                }
            }
            1 -> {

                result as Map<String, Boolean>
                owner as SettingsActivity

                // Both storage entries must be in the map; if either is missing, the branch does
                // nothing.
                result[Manifest.permission.WRITE_EXTERNAL_STORAGE]?.run {

                    if (result[Manifest.permission.READ_EXTERNAL_STORAGE] != null) {

                        // Both must be granted to open local storage; one denial, such as write
                        // true and read false, shows the reason dialog with the owner's storage
                        // permission callback.
                        if (result[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true && result[Manifest.permission.READ_EXTERNAL_STORAGE] == true) owner.openActivity(LocalStorageActivity())
                        else {

                            showConfirmDialog(owner, owner.getString(R.string.storage_permission_reason), owner.requestStoragePermissionCallback(owner))
                        }
                    }
                }
            }

            2 -> {

                result as ActivityResult
                owner as BaseActivity

                if (result.resultCode == Activity.RESULT_OK) showShortToast(owner, owner.getString(R.string.signed_in_successfully))
            }
            else -> {

                result as Map<String, Boolean>
                owner as GoogleDriveActivity

                val pendingAction = owner.viewModel.pendingAction

                result[Manifest.permission.WRITE_EXTERNAL_STORAGE]?.run {

                    if (result[Manifest.permission.READ_EXTERNAL_STORAGE] != null) {

                        if (result[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true && result[Manifest.permission.READ_EXTERNAL_STORAGE] == true) {

                            // With both granted, the pending action picks the dialog: backup opens
                            // the create-backup sheet on local storage, restore opens the restore
                            // sheet only when a backup is selected, and any other action opens
                            // nothing.
                            if (pendingAction == owner.getString(R.string.action_backup)) CreateBackupFragment().apply { useLocalStorage = true; pendingRequest = owner }.show(owner.supportFragmentManager, "Backup")
                            else if (pendingAction == owner.getString(R.string.action_restore)) owner.viewModel.selectedBackup?.let {

                                RestoreBackupFragment().apply { isDriveRestoreRunning = true; backupDialogState = owner; selectedBackup = it }.show(owner.supportFragmentManager, "Restore")
                            }
                        }
                        else {

                            // On denial, backup and restore each get their own reason text; any
                            // other pending action returns from the callback with no dialog.
                            val permissionReasonAction = when (pendingAction) {

                                owner.getString(R.string.action_backup) -> Pair(owner.getString(R.string.action_backup), owner.getString(R.string.storage_backup_permission_denied_reason))
                                owner.getString(R.string.action_restore) -> Pair(owner.getString(R.string.action_restore), owner.getString(R.string.storage_restore_permission_denied_reason))
                                else -> return
                            }

                            owner.showReasonDialogForStoragePermission(permissionReasonAction.first, permissionReasonAction.second)
                        }
                    }
                }
            }
        }
    }
}
