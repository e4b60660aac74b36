/*
 * Callback that asks the view model to unlock the selected notes, passing UnlockCompletedAction as
 * the follow-up callback.
 */
package com.minetec.unrealnotepad.activity

class UnlockNotesAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.unlockNotes(
            activity.viewModel.selectedNotes,
            UnlockCompletedAction(activity)
        )
    }
}
