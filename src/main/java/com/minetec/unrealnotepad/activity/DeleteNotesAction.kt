/*
 * Callback that asks the view model to delete the selected notes, passing
 * DeleteNotesCompletedAction as the follow-up callback.
 */
package com.minetec.unrealnotepad.activity

class DeleteNotesAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.deleteNotes(
            activity.viewModel.selectedNotes,
            DeleteNotesCompletedAction(activity)
        )
    }
}
