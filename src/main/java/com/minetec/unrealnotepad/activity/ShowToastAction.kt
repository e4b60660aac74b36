/*
 * Shows the folder-locked message as a toast; LockFolderAction passes it as the callback when
 * locking a folder's notes.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import utils.ViewUtils

internal class ShowToastAction(
    private val activity: FolderNotesActivity,
) : () -> Unit {
    override fun invoke() {
        ViewUtils.showToast(activity, activity.getString(R.string.folder_locked_toast))
    }
}
