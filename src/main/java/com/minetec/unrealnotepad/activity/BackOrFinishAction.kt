/*
 * Acts as the back action: while any notes are selected it clears the selection, and otherwise it
 * finishes the activity.
 */
package com.minetec.unrealnotepad.activity

internal class BackOrFinishAction(
    private val activity: FolderNotesActivity,
) : () -> Unit {
    override fun invoke() {
        if (activity.viewModel.selectedNotes.isNotEmpty()) {
            activity.adapter.clearSelection()
        } else {
            activity.finish()
        }
    }
}
