/*
 * Completion step for adding a folder: notifies the fragment through onFolderCreated, then resets
 * the folder query, hides the keyboard and dismisses the dialog.
 */
package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.AlertDialog
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.fragment.ViewUtilsHolder

class CreateFolderSelectAction(
    private val homeFragment: HomeFragment,
    private val binding: FolderDialogBinding,
    private val dialog: AlertDialog
) : (Int) -> Unit {
    /**
     * The Int argument is not read; only the call itself matters.
     */
    override operator fun invoke(value: Int) {
        homeFragment.onFolderCreated()
        homeFragment.folderViewModel.currentQuery = ""
        ViewUtilsHolder.hideKeyboard(binding.folderName)
        dialog.dismiss()
    }
}
