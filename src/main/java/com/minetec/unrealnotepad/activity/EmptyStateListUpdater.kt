/*
 * Handles each new notes list: it shows the empty-state view only when the list is empty, stores
 * the list in the view model and rebuilds the displayed list from it.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.ActivityFolderNotesBinding
import app.data.FNotes
import utils.ViewUtils

internal class EmptyStateListUpdater(
    private val thisApply: ActivityFolderNotesBinding,
    private val activity: FolderNotesActivity,
) : (List<FNotes>) -> Unit {
    override fun invoke(notes: List<FNotes>) {
        val emptyState = notes.isEmpty()
        ViewUtils.setVisible(thisApply.emptyState, emptyState)
        // Stored so the sort actions can later rebuild from viewModel.notes without a new list
        // being passed in.
        activity.viewModel.notes = notes
        activity.prepareList(notes)
    }
}
