/*
 * Finishes a folder edit by clearing the folder view model's current query, hiding the keyboard
 * from the name field and dismissing the dialog.
 */
package com.minetec.unrealnotepad.fragment

import androidx.appcompat.app.AlertDialog
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.fragment.ViewUtilsHolder

class CreateFolderDoneAction(
    private val homeFragment: HomeFragment,
    private val binding: FolderDialogBinding,
    private val dialog: AlertDialog
) : () -> Unit {
    override operator fun invoke() {
        homeFragment.folderViewModel.currentQuery = ""
        ViewUtilsHolder.hideKeyboard(binding.folderName)
        dialog.dismiss()
    }
}
