/*
 * Reacts to a choice in a folder's popup in LockActivity. Every branch dismisses the popup first.
 * Kind 0 then opens the folder editor for that folder, while kind 1 and all other kinds pass
 * LongPressFolderAction2 or LongPressFolderAction3 to owner.launchAuth.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow
import app.data.FNotes
import utils.ViewUtils

/**
 * Click listener for the folder popup in [LockActivity].
 */
class FolderPopupClickListener2(
    val popup: PopupWindow,
    val owner: LockActivity,
    val folder: FNotes,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = owner
                val popup = popup
                val folder = folder
                popup.dismiss()
                // ViewUtils.toFolder turns the FNotes item into the value the editor takes. The
                // current paths value and three EditFolderAction callbacks bound to the activity
                // are handed over with it.
                val folders = ViewUtils.toFolder(folder)
                activity.showFolderEditor(
                    activity.folderViewModel,
                    folders,
                    true,
                    activity.paths.value,
                    EditFolderAction1(activity),
                    EditFolderAction2(activity),
                    EditFolderAction3(activity)
                )
            }
            1 -> {
                popup.dismiss()
                owner.launchAuth(LongPressFolderAction2(owner, folder))
            }
            else -> {
                popup.dismiss()
                owner.launchAuth(LongPressFolderAction3(owner, folder))
            }
        }
    }
}
