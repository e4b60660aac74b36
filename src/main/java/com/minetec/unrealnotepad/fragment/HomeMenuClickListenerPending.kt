/*
 * Share entry of the Home selection menu: it closes the popup, then hands the view model's
 * selected notes to checkSelectedNotes, with a SelectedNotesObserver on the fragment receiving the
 * result.
 */
package com.minetec.unrealnotepad.fragment

// Holding file (out of the build): HomeMenuClickListener's kind 2, which goes back into its `when`
// (`2 -> shareFile()`) with the member below once the selection popup that passes 2
// (NoteMoreOptionsAction, another version's selection menu) is in the build; checkSelectedNotes,
// selectedNotes and SelectedNotesObserver exist nowhere yet.

    private fun shareFile() {
        popup.dismiss()

        // Sharing goes ahead only after the selected notes are checked through the view model.
        fragment.folderNotesViewModel.checkSelectedNotes(fragment.folderNotesViewModel.selectedNotes,
            SelectedNotesObserver(fragment))
    }
