/*
 * Archives the view model's folders list, then runs CheckConfirmationArchivedAction when the
 * archive finishes.
 */
package com.minetec.unrealnotepad.activity

internal class CheckConfirmationArchiveAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.archiveFolderNotes(activity.viewModel.folders, CheckConfirmationArchivedAction(activity))
    }
}
