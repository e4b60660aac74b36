package app.input

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import app.dispatch2.Dispatcher
import app.dispatch2.HomeOptionsListener
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import Q.EditorInputConnection

/**
 * Behaviour depends on the constructor used: mode 0 handles commit-content commands for a
 * HomeOptionsListener, mode 1 handles backspace for an UnRichEditor.
 */
class SwitchingInputConnection : InputConnectionWrapper {

    val mode : Int
    val target : Any?

    constructor(wrapped : InputConnection, listener: HomeOptionsListener) : super(wrapped, false) {
        this.mode = 0
        this.target = listener
    }

    /**
     * Passing true as mutable lets setTarget swap the wrapped connection later; mode 0 passes
     * false, so it cannot.
     */
    constructor(editor: UnRichEditor, wrapped: EditorInputConnection) : super(wrapped, true) {
        this.mode = 1
        this.target = editor
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        return when (mode) {
            1 -> {
                (target as UnRichEditor).let{
                    // A one-character delete before the cursor with nothing after is treated as
                    // backspace and replaced by a DEL key down/up pair.
                    if (beforeLength == 1 && afterLength == 0) {
                        // Backspace が呼ばれたということで、CreateNoteActivity#onBackspace を呼ぶ
                        val editor = it
                        // onBackspace runs only when there is nothing before the cursor: the text
                        // is empty or the selection starts at 0.
                        if (editor.getEditableText().isEmpty() || editor.selectionStart == 0) {
                            val callback = editor.onEnterKeyListener
                            if (editor.onEnterKeyListener != null && callback != null) {
                                (callback as CreateNoteActivity).onBackspace()
                            }
                        }
                        // Action 0 is down and 1 is up; because of &&, the up event is sent only
                        // if the down event returned true.
                        sendKeyEvent(KeyEvent(0, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(KeyEvent(1, KeyEvent.KEYCODE_DEL))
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
            0 -> {
                (target as HomeOptionsListener).let{
                    // With null data, no action is recognised and the call goes to the wrapped
                    // connection.
                    if (data != null) {
                        val isLegacy : Boolean
                        // Both the androidx and the older support-library action names are
                        // accepted; isLegacy picks the matching key prefix for every bundle
                        // lookup.
                        val isSupported = if (TextUtils.equals("androidx.core.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT", action)) {
                            isLegacy = false
                            true
                        } else if (TextUtils.equals("android.support.v13.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT", action)) {
                            isLegacy = true
                            true
                        } else {
                            isLegacy = false
                            false
                        }

                        if(isSupported) {
                            var resultReceiver : ResultReceiver? = null
                            val result =
                                try {
                                    resultReceiver = data.getParcelable<ResultReceiver>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER")
                                    val contentUri = data.getParcelable<Uri>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_URI" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_URI")
                                    val description = data.getParcelable<ClipDescription>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION")
                                    val linkUri = data.getParcelable<Uri>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI")
                                    val flags = data.getInt(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS")
                                    val opts = data.getParcelable<Bundle>(if (isLegacy) "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_OPTS" else "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_OPTS")
                                    // A URI and a description are both required; if either is
                                    // missing, the command counts as not handled.
                                    if (contentUri != null && description != null) {
                                        val inputContentInfo = Dispatcher(contentUri, description, linkUri)
                                        it.onCommitContent(inputContentInfo, flags, opts)
                                    } else {
                                        false
                                    }
                                } catch (e: Throwable) {
                                    // If anything throws, the receiver is still sent 0 before the
                                    // exception propagates.
                                    resultReceiver?.send(0, null as Bundle?)
                                    throw e
                                }

                            // compareTo(false) turns the result into a code: true gives 1 and
                            // false gives 0.
                            resultReceiver?.send(result.compareTo(false), null as Bundle?)
                            // Unhandled or failed commits fall through to the wrapped connection.
                            if (result) return true
                        }
                    }
                    super.performPrivateCommand(action, data)
                }
            }
            else -> super.performPrivateCommand(action, data)
        }
    }

    override fun sendKeyEvent(event: KeyEvent): Boolean {

        return when (mode) {
            1 -> {
                // Only the down event can trigger onBackspace; every event is forwarded.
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
