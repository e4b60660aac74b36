/*
 * Dispatches a tap on one row of a folder's popup menu to edit, delete, erase or move that folder,
 * using the index given at construction. Each path closes the popup first. It then hands the work
 * either to the host activity's dialogs or to a move sheet, with callback objects bound to the
 * home fragment that carry out the result.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.R
import app.data.FNotes
import utils.baseActivity
import utils.toFolders

class FolderMenuClickListener(
    private val popup: PopupWindow,
    private val fragment: HomeFragment,
    private val folder: FNotes,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> editFolder()
            1 -> deleteFolder()
            2 -> eraseFolder()
            else -> moveFolder()
        }
    }

    private fun editFolder() {
        popup.dismiss()

        val editFolder = folder.toFolders()

        // If baseActivity() returns null, the safe call skips the dialog, so the tap only closes
        // the popup.
        fragment.baseActivity()?.showFolderDialog(fragment.folderViewModel,
            editFolder,
            true,
            fragment.paths.value,
            EditFolderSuccess(fragment),
            EditFolderNoOp,
            EditFolderError(fragment))
    }

    private fun deleteFolder() {
        popup.dismiss()

        fragment.baseActivity()?.showPromptDialog(
            fragment.getString(R.string.delete_title),
            ConfirmFolderAction(fragment, folder))
    }

    private fun eraseFolder() {
        popup.dismiss()

        // This local shadows the field, so the erase action gets the toFolders() form rather than
        // the FNotes.
        val folder = folder.toFolders()

        fragment.baseActivity()?.showAlertDialog(
            fragment.getString(R.string.erase_folder_title),
            fragment.getString(R.string.erase_folder_message),
            fragment.getString(R.string.yes),
            fragment.getString(R.string.no),
            true,
            DeleteFolderAction(fragment, folder))
    }

    private fun moveFolder() {
        popup.dismiss()

        val folderId = folder.noteId

        fragment.folderViewModel.selectedFolderId = folderId

        // A parent id of 0 marks a root-level folder, and the move sheet is told this through
        // toRoot.
        val fromRootFolder = folder.parentId == 0

        MoveToFolderFragment().apply {
            listener = fragment
            toRoot = fromRootFolder
            currentFolderId = folderId
            isFolder = true
        }.N0(fragment.C(), "")
    }
}
