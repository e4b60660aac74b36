package com.minetec.unrealnotepad.fragment

import app.layout.binding.FolderDialogBinding

/**
 * Setup hook for the edit folder dialog; invoke leaves the binding untouched.
 */
internal class EditFolderDialogCallback(
    private val fragment: FolderFragment
) : (FolderDialogBinding) -> Unit {

    override fun invoke(b: FolderDialogBinding) {
        // The dialog binding needs no extra setup here.
    }
}
