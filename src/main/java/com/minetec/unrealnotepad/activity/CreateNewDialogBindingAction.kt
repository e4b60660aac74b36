package com.minetec.unrealnotepad.activity

import app.layout.binding.FolderDialogBinding

/**
 * Binding hook for the new-folder dialog; kept empty because creation needs no prefilled fields.
 */
internal class CreateNewDialogBindingAction(private val activity: FolderNotesActivity) : (FolderDialogBinding) -> Unit {
    override fun invoke(binding: FolderDialogBinding) {
        // The new-folder dialog needs no extra setup here
    }
}
