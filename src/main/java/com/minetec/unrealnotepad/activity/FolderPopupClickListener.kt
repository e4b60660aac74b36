package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow

import app.data.FNotes
import app.notes.ui.ViewUtils


/**
 * `action` selects the menu entry: 0 and 2 edit, 1 and 4 move, 3 locks or unlocks. Any other value
 * deletes, so an unknown code deletes. The move (1, 4) and lock (3) entries wait in FolderNotesPending.kt
 * for MoveToFolderFragment and the folder lock.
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

            2 -> { // Edit
                popup.dismiss()
                activity.editFolder(ViewUtils.toFolderEntity(folder), false)
            }

            else -> {
                popup.dismiss()
                activity.deleteFolder(ViewUtils.toFolderEntity(folder), true, false)
            }
        }
    }
}
