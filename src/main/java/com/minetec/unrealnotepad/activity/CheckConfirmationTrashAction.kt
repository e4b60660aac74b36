/*
 * Moves the view model's selected folder notes to trash, then runs CheckConfirmationTrashedAction
 * when that finishes.
 */
package com.minetec.unrealnotepad.activity

internal class CheckConfirmationTrashAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.trashSelectedFolderNotes(activity.viewModel.folders, CheckConfirmationTrashedAction(activity))
    }
}
