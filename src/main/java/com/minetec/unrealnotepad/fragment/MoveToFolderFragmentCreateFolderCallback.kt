/*
 * Dialog-binding callback for showFolderDialog that does no work when invoked.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.FolderDialogBinding

class MoveToFolderFragmentCreateFolderCallback(private val fragment: MoveToFolderFragment) : (FolderDialogBinding) -> Unit {
    override fun invoke(md: FolderDialogBinding) {
    }
}
