/*
 * Does the same work as EmptyStateListUpdater: the empty-state view is visible only for an empty
 * list, and the list is saved to the view model and then passed to prepareList.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.ActivityFolderNotesBinding
import app.data.FNotes
import utils.ViewUtils

internal class EmptyStateListUpdaterCopy(
    private val thisApply: ActivityFolderNotesBinding,
    private val activity: FolderNotesActivity,
) : (List<FNotes>) -> Unit {
    override fun invoke(notes: List<FNotes>) {
        val emptyState = notes.isEmpty()
        ViewUtils.setVisible(thisApply.emptyState, emptyState)
        // Saved here because the sort actions rebuild from viewModel.notes rather than from a
        // passed-in list.
        activity.viewModel.notes = notes
        activity.prepareList(notes)
    }
}
