/*
 * Handles a tap on one option of a folder's long-press popup. The popup is always dismissed first,
 * and then kind picks the action. Kind 0 edits the folder through the base activity's folder
 * dialog, kind 1 asks for confirmation in a delete bottom sheet, and any other kind opens
 * MoveToFolderFragment. Edit and delete only happen when ViewUtils.getBaseActivity yields an
 * activity; when it yields null, the tap just closes the popup.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.FolderDataClass

import app.notes.ui.ViewUtils

/**
 * The folder long-press popup of FolderFragment: 0 edits, 1 deletes, 2 moves the folder into another
 * one.
 */
class FolderActionClickListener(
    val popup: PopupWindow,
    val fragment: FolderFragment,
    val folder: FolderDataClass,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The popup is dismissed before the when, so it closes in every branch, even when no
        // activity is found.
        popup.dismiss()
        when (kind) {
            0 -> {
                ViewUtils.getBaseActivity(fragment)?.let { activity ->
                    activity.showFolderDialog(
                        fragment.viewModel,
                        ViewUtils.toFolder(folder), true, fragment.paths,
                        EditFolderDialogCallback(fragment),
                        EditFolderNoOpAction,
                        EditFolderSaveAction(activity, fragment)
                    )
                }
            }
            1 -> {
                ViewUtils.getBaseActivity(fragment)?.let { activity ->
                    activity.showBasicActionBottomSheet(
                        fragment.getString(R.string.delete_folder),
                        fragment.getString(R.string.folder_delete_message),
                        fragment.getString(R.string.delete),
                        fragment.getString(R.string.delete_folder_suggestion),
                        true,
                        DeleteFolderAction(fragment, folder)
                    )
                }
            }
            else -> {
                fragment.apply {
                    // This is the else branch, so any kind other than 0 or 1 starts a move.
                    // layoutType is set to the folder's id before the picker opens.
                    viewModel.layoutType = folder.folderId
                    val fId = folder.folderId

                    val moveToFolderFragment = MoveToFolderFragment().apply {
                        listener = fragment
                        // The picker gets the moved folder's id and is flagged as moving a folder;
                        // the fragment set as listener receives its result.
                        currentFolderId = fId
                        isFolderMove = true
                    }
                    // Shown on the fragment's parent manager with an empty tag.
                    moveToFolderFragment.show(parentFragmentManager, "")
                }
            }
        }
    }
}
