package com.minetec.unrealnotepad.activity

import app.layout.binding.FolderDialogBinding

/**
 * Binding hook for the edit dialog; empty because no extra setup is needed.
 */
internal class EditFolderBindingAction(private val activity: FolderNotesActivity) : (FolderDialogBinding) -> Unit {
    override fun invoke(binding: FolderDialogBinding) {
        // The edit dialog needs no extra setup here
    }
}
