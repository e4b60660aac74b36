/*
 * Takes the layout choice and fetches the show-note-body setting, then hands both to
 * NoteRecyclerLayoutAction to build the list.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.HomeBinding

class NoteRecyclerSetupAction(
    private val homeFragment: HomeFragment,
    private val binding: HomeBinding,
    private val callback: () -> Unit
) : (Int) -> Unit {
    override operator fun invoke(layout: Int) {
        homeFragment.allNotesViewModel.getShowNoteBody(
            NoteRecyclerLayoutAction(homeFragment, binding, callback, layout)
        )
    }
}
