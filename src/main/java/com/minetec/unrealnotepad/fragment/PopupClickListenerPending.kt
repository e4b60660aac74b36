/*
 * Kind 0 of the popup listener: it closes the popup, then asks the folder-notes view model to load
 * the first selected note by its noteId. target is cast to NoteItemBinding and given to the action
 * that receives the loaded note; any other target type throws ClassCastException.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.NoteItemBinding

// Holding file (out of the build): PopupClickListener's kind 0, the selection popup's first entry of another
// version's Home (NoteMoreOptionsAction); FolderNotesViewModel.loadNote and ShowSelectedNotesMoreOptionAction exist
// nowhere. It goes back into PopupClickListener.onClick's when (kind) if that popup comes in.
            // Dismisses first so the popup is gone before the note loads; first() throws when no
            // note is selected.
            0 -> {
                popup.dismiss()
                fragment.folderNotesViewModel.loadNote(
                    fragment.folderNotesViewModel.selectedNotes.first().noteId,
                    ShowSelectedNotesMoreOptionAction(target as NoteItemBinding)
                )
            }

