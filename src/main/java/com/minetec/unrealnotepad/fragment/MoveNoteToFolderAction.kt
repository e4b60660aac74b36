package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import app.data.MoveToData

/**
 * Shows the name of the folder the note was moved to and leaves selection mode.
 */
internal class MoveNoteToFolderAction(
    private val fragment: HomeFragment,
    private val folder: MoveToData
) : () -> Unit {
    override fun invoke() {
        // The message is the moved-to label, a single space, then the folder name.
        fragment.copyText(fragment.getString(R.string.moved_note_to) + " " + folder.name)
        fragment.exitSelectionMode()
    }
}
