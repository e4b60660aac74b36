/*
 * Runnable that refreshes the activity's formatting state for the fixed start..end range given at
 * construction, through CreateNoteActivity.updateSpanStates.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

class NotesSortingFlowCollector(
    private val editor: UnRichEditor,
    private val activity: CreateNoteActivity,
    private val start: Int,
    private val end: Int
) : Runnable {

    override fun run() {
        // Does nothing when the editor reports a range selection, or when its text is null or
        // blank.
        if (editor.selectionIsRange.not()) {
            editor.text?.takeUnless { it.isBlank() }?.also { text ->
                CreateNoteActivity.updateSpanStates(activity, start, end, text, editor)
            }
        }
    }
}
