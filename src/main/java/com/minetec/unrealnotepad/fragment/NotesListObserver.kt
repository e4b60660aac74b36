/*
 * Renders each emitted note list: the empty-state view and the recycler swap visibility, then
 * notes go to showNotes directly or, for a chosen folder, to a processListCallback passed to
 * fetchFolderNotes.
 */
package com.minetec.unrealnotepad.fragment

import app.data.FNotes
import extensions.setVisible
import kotlin.jvm.internal.Ref

/**
 * Shows the notes or the empty state; when a folder other than -1 is selected,
 * the notes are passed through the folder notes view model first.
 */
internal class NotesListObserver(
    private val fragment: HomeFragment
) : (List<FNotes>) -> Unit {
    override fun invoke(items: List<FNotes>) {
        val binding = fragment.binding
        val preferenceListSize = Ref.IntRef()
        val renderedList = mutableListOf<FNotes>()
        renderedList.clear()

        binding.emptyState.setVisible(items.isEmpty())
        binding.notesRecyclerView.setVisible(items.isNotEmpty())

        if (items.isNotEmpty()) {
            val selectedFolderId = fragment.allNotesViewModel.dropDownFolderId.value
            when (selectedFolderId) {
                -1 -> {
                    // In all-notes mode loadedPage becomes the item count, e.g. 20 notes set it to
                    // 20.
                    fragment.allNotesViewModel.loadedPage = items.size
                    renderedList.addAll(items)
                    fragment.showNotes(binding, renderedList, preferenceListSize)
                }
                else -> {
                    fragment.folderNotesViewModel.fetchFolderNotes(
                        processListCallback(items, fragment, renderedList, preferenceListSize, binding)
                    )
                }
            }
            // Prevents the showNotes call below from also running for a non-empty list.
            return
        }

        // Only reached with no items: showNotes gets an empty list and a size of 0.
        fragment.showNotes(binding, renderedList, preferenceListSize)
    }
}
