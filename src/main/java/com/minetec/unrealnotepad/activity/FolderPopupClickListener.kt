package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow

import app.data.FNotes
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment


/**
 * `action` selects the menu entry: 0 and 2 edit, 1 and 4 move, 3 locks or unlocks. Any other value
 * deletes, so an unknown code deletes. The lock (3) entry waits in FolderNotesPending.kt for the folder
 * lock.
 */
class FolderPopupClickListener(
    val popup: PopupWindow,
    val activity: FolderNotesActivity,
    val folder: FNotes,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { // Edit
                // Every branch dismisses the popup before acting, so it never stays over a dialog
                // or fragment.
                popup.dismiss()
                activity.editFolder(ViewUtils.toFolderEntity(folder), false)
            }

            1 -> {
                popup.dismiss()
                // Same move flow as action 4, but only runs after launchAuth calls back.
                activity.launchAuth {
                    // The moving folder's id is set before the fragment is shown so the move
                    // target screen can read it.
                    activity.folderViewModel.layoutType = folder.id
                    MoveToFolderFragment().apply {
                        listener = this@FolderPopupClickListener.activity
                        this.currentFolderId = folder.id
                        this.isFolderMove = true
                    }.show(activity.supportFragmentManager, "")
                }
            }

            2 -> { // Edit
                popup.dismiss()
                activity.editFolder(ViewUtils.toFolderEntity(folder), false)
            }

            4 -> { // Move to folder
                popup.dismiss()
                val folderId = folder.id
                activity.folderViewModel.layoutType = folderId
                MoveToFolderFragment().apply {
                    listener = this@FolderPopupClickListener.activity
                    this.currentFolderId = folderId
                    this.isFolderMove = true
                }.show(activity.supportFragmentManager, "")
            }

            else -> {
                popup.dismiss()
                activity.deleteFolder(ViewUtils.toFolderEntity(folder), true, false)
            }
        }
    }
}
