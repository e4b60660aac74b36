/*
 * Shares a given note through the shareNote extension, using the context of the bound item's root
 * view.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.database.entity.Note
import app.layout.binding.NoteItemBinding
import app.notes.ui.shareNote as shareSingleNote

class ShareNoteAction(
    private val binding: NoteItemBinding,
) : (Note) -> Unit {
    override fun invoke(note: Note) {
        binding.rootView.context.shareSingleNote(note)
    }
}
