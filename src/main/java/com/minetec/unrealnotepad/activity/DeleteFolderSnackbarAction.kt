/*
 * Runs after a folder is deleted: shows the folder-deleted snackbar on the activity's root view
 * and may close the activity.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.showSnackbar

internal class DeleteFolderSnackbarAction(private val activity: FolderNotesActivity, private val parent: Boolean) : () -> Unit {
        override fun invoke() {
            activity.binding.root.showSnackbar(activity.getString(R.string.folder_deleted_message))
            // Only when parent is true does the activity finish, after the snackbar call.
            if (parent) activity.finish()
        }
    }
