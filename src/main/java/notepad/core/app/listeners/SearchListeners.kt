/*
 * Callback contracts between the search screen and its adapters. ColorAdapter reports a tapped
 * colour with its position, which can be -1. NoteSearchAdapter reports tapped notes and its empty
 * state.
 */
package notepad.core.app.listeners

import com.minetec.unrealnotepad.database.entity.Note

/** What the search screen's colour row reports: the colour tapped and its position. */
interface ColorPickerListener {
    fun onColorPicked(color: Int, index: Int)
}

/** What the search screen's result list reports. */
interface NoteSelectionListener {
    fun onNoteClicked(note: Note)
    fun onNotesSelected(selectedNotes: List<Note>)
    fun onNoteUpdated(note: Note)
}

/** Told by the result list whether its text filter left it empty. */
interface SearchStateListener {
    fun onEmptyStateChanged(empty: Boolean)
}
