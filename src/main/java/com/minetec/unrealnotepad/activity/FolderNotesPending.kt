package com.minetec.unrealnotepad.activity

// Out of the build (build-excluded.txt). Branches of FolderNotesActivity's folder popup that wait for
// screens not in the build yet, kept as they were; each goes back where its comment says once that
// screen comes in.
// - FolderPopupClickListener kinds 1 and 4 (move a folder): MoveToFolderFragment; the move comes back
//   through FolderNotesActivity.moveFolderFromFolder. getFolderViewModel().movingFolderId is
//   folderViewModel.layoutType there.
// - FolderPopupClickListener kind 3 (lock or unlock a folder): the folder lock (showLockFolderDialog,
//   showUnlockFolderDialog).
// - LongPressFolderPopupAction's first row (move), which kind 1 serves; the row is hidden until then:
//       binding.firstText.setOnClickListener(FolderPopupClickListener(popup, activity, folder, 1))

import android.view.View
import android.widget.PopupWindow
import app.data.FNotes
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment

class FolderPopupClickListenerPending(
    val popup: PopupWindow,
    val activity: FolderNotesActivity,
    val folder: FNotes,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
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

        }
    }
}
