/*
 * Passes a position and text to addEditorItem, with true for its first and third flags.
 */
package com.minetec.unrealnotepad.activity

class DuplicateBlockCallback(private val activity: CreateNoteActivity) : (Int, String) -> Unit {
    override operator fun invoke(position: Int, addedContent: String) {
        activity.addEditorItem(true, position, true, addedContent, false, false)
    }
}
