package com.minetec.unrealnotepad.fragment

import app.layout.binding.FolderDialogBinding

class FolderDialogInitAction(
    private val fragment: HomeFragment,
) : (FolderDialogBinding) -> Unit {
    /**
     * Left empty on purpose; the dialog needs no extra setup here.
     */
    override fun invoke(holder: FolderDialogBinding) {
        // No extra setup for the dialog.
    }
}
