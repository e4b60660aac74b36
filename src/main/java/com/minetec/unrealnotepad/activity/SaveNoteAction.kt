package com.minetec.unrealnotepad.activity

/**
 * Saves the note of the given activity.
 */
class SaveNoteAction(private val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        // Saving happens only when this action is invoked, not on construction.
        activity.saveNote()
    }
}
