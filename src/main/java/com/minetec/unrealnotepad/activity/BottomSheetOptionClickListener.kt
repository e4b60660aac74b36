/*
 * Routes a tap on a folder option in a bottom sheet to the matching FolderNotesActivity call,
 * picking the branch from the action code fixed at construction, so one listener class serves
 * every option row. Each branch dismisses the sheet before it acts, so the sheet closes even when
 * the branch then does nothing.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import utils.ViewUtils

class BottomSheetOptionClickListener(
    private val bottomSheet: BottomSheetDialog, 
    private val activity: FolderNotesActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // action picks which option this shared listener handles
        when (action) {
            0 -> {
                bottomSheet.dismiss()
                // With no selected folder, the branch stops after dismissing; otherwise the folder
                // is passed with true and three edit callbacks that are built on the activity.
                activity.getViewModel().selectedFolder?.let { item ->
                    activity.showFolderDialog(
                        activity.getFolderViewModel(),
                        item,
                        true,
                        activity.appDirectories,
                        EditFolderAction1(activity),
                        EditFolderAction2(activity),
                        EditFolderAction3(activity, true)
                    )
                }
            }
            1 -> {
                bottomSheet.dismiss()
                when {
                    // In selection mode, the folder is not deleted directly: the work goes through
                    // launchAuth with a callback. Outside selection mode, a null selected folder
                    // makes the branch a no-op.
                    activity.getViewModel().isInSelectionMode -> activity.launchAuth(ShowMoreOptionsAction9(activity))
                    else -> activity.getViewModel().selectedFolder?.let {
                        activity.confirmDeleteFolder(it, true)
                    }
                }
            }
            2 -> {
                bottomSheet.dismiss()
                ViewUtils.shareFolder(activity)
            }
            3 -> {
                bottomSheet.dismiss()
                ViewUtils.copyFolder(activity)
            }
            else -> {
                // Any code other than 0 to 3, negative ones included, lands here and changes the
                // folder icon.
                bottomSheet.dismiss()
                ViewUtils.changeFolderIcon(activity)
            }
        }
    }
}
