package com.minetec.unrealnotepad.activity

import android.text.Editable

import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

/**
* Focuses the editor and places the cursor [rewritten]'s length before the end of its text.
*
* @property editor the editor that gets refocused
* @property rewritten the text whose length is kept behind the cursor
* @property mode which caller posted the runnable; both modes place the cursor the same way
*/
class FocusEditorRunnable(
        private val editor: UnRichEditor,
        private val rewritten: Editable,
        private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                editor.requestFocus()
                // The cursor lands before the last rewritten.length characters: with 10 characters
                // of text and 4 rewritten, it goes to 6. rewritten must be no longer than the
                // editor text.
                editor.setSelection(editor.length() - rewritten.length)
            }
            else -> {
                editor.requestFocus()
                editor.setSelection(editor.length() - rewritten.length)
            }
        }
    }
}
