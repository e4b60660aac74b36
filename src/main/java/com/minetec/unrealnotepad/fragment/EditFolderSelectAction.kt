/*
 * Accepts a folder dialog binding but does nothing with it.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.FolderDialogBinding

class EditFolderSelectAction(private val homeFragment: HomeFragment) : (FolderDialogBinding) -> Unit {
    override operator fun invoke(value: FolderDialogBinding) {
    }
}
