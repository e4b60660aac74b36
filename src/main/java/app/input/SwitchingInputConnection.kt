/*
 * Wraps an InputConnection for an UnRichEditor so that a backspace on an empty editor, or with the
 * caret at position 0, first calls onBackspace on the editor's onEnterKeyListener, cast to
 * CreateNoteActivity. Both deleteSurroundingText and sendKeyEvent detect backspace and run this
 * check before forwarding. deleteSurroundingText also turns a one-character delete into a DEL key
 * down/up pair.
 */
package app.input

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

/**
 * Behaviour depends on the constructor used: mode 1 handles backspace for an UnRichEditor. Mode 0
 * (commit-content commands for a HomeOptionsListener) waits in SwitchingInputConnectionMerged.kt.
 */
class SwitchingInputConnection : InputConnectionWrapper {

    val mode : Int
    val target : Any?

    constructor(editor: UnRichEditor, wrapped: InputConnection?) : super(wrapped, true) {
        this.mode = 1
        this.target = editor
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        return when (mode) {
            1 -> {
                (target as UnRichEditor).let{
                    // Only a one-character delete before the cursor counts as backspace, so (1, 0)
                    // is handled here while (2, 0) or (1, 1) is forwarded unchanged.
                    if (beforeLength == 1 && afterLength == 0) {
                        // Backspace が呼ばれたということで、CreateNoteActivity#onBackspace を呼ぶ
                        val editor = it
                        if (editor.getEditableText().isEmpty() || editor.selectionStart == 0) {
                            val callback = editor.onEnterKeyListener
                            if (editor.onEnterKeyListener != null && callback != null) {
                                (callback as CreateNoteActivity).onBackspace()
                            }
                        }
                        // Calling super.sendKeyEvent skips the override below, so the onBackspace
                        // check runs only once; && drops the up event if the down event returns
                        // false.
                        super.sendKeyEvent(KeyEvent(0, KeyEvent.KEYCODE_DEL)) && super.sendKeyEvent(KeyEvent(1, KeyEvent.KEYCODE_DEL))
                    } else {
                        super.deleteSurroundingText(beforeLength, afterLength)
                    }
                }
            }
            else -> super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    override fun performPrivateCommand(action: String?, data: Bundle?): Boolean {
        return when (mode) {
            else -> super.performPrivateCommand(action, data)
        }
    }

    override fun sendKeyEvent(event: KeyEvent): Boolean {

        return when (mode) {
            1 -> {
                // Only the down event triggers the check, so one key press calls onBackspace at
                // most once; the event is forwarded either way.
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                    // Backspace が呼ばれたということで、CreateNoteActivity#onBackspace を呼ぶ
                    (target as UnRichEditor).let {
                        if (it.editableText.isEmpty() || it.selectionStart == 0) {
                            val callback = it.onEnterKeyListener
                            if (it.onEnterKeyListener != null && callback != null) {
                                (callback as CreateNoteActivity).onBackspace()
                            }
                        }
                    }
                    super.sendKeyEvent(event)
                } else {
                    super.sendKeyEvent(event)
                }
            }
            else -> super.sendKeyEvent(event)
        }
    }
}
