package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow

import app.data.FNotes
import app.notes.ui.ViewUtils

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment

/**
 * `action` selects the menu entry: 0 and 2 edit, 1 and 4 move, 3 locks or unlocks. Any other value
 * deletes, so an unknown code deletes.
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
                    // movingFolderId is set before the fragment is shown so the move target screen
                    // can read it. A parentId of 0 marks a top-level folder.
                    activity.getFolderViewModel().movingFolderId = folder.noteId
                    val isTopLevel = folder.parentId == 0
                    MoveToFolderFragment().apply {
                        listener = activity
                        this.isTopLevel = isTopLevel
                        this.currentFolderId = folder.noteId
                        this.isMoving = true
                    }.show(activity.supportFragmentManager, "")
                }
            }

            2 -> { // Edit
                popup.dismiss()
                activity.editFolder(ViewUtils.toFolderEntity(folder), false)
            }

            3 -> {
                popup.dismiss()
                activity.launchAuthentication(
                    activity.getString(R.string.set_password),
                    {
                        // isLocked is read when authentication succeeds, not when the menu was
                        // built.
                        if (folder.isLocked) {
                            activity.showUnlockFolderDialog(folder)
                        } else {
                            activity.showLockFolderDialog(folder)
                        }
                    }
                )
            }

            4 -> { // Move to folder
                popup.dismiss()
                val folderId = folder.noteId
                activity.getFolderViewModel().movingFolderId = folderId
                val isTopLevel = folder.parentId == 0
                MoveToFolderFragment().apply {
                    listener = activity
                    this.isTopLevel = isTopLevel
                    this.currentFolderId = folderId
                    this.isMoving = true
                }.show(activity.supportFragmentManager, "")
            }

            else -> {
                popup.dismiss()
                activity.confirmDeleteFolder(ViewUtils.toFolderEntity(folder), false)
            }
        }
    }
}
