/*
 * Adds an editor item at childIndex holding content, with isFromPosition and put true, no hint,
 * and focus requested.
 */
package com.minetec.unrealnotepad.activity

class NewFileViewAction(private val activity: CreateNoteActivity) : (Int, String) -> Unit {
    override fun invoke(childIndex: Int, content: String) {
        activity.addEditorItem(
            true, childIndex, true,
            content, false, true
        )
    }

}
