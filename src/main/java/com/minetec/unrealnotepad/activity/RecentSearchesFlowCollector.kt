/*
 * Runnable that syncs the formatting state in the activity's view model with the note editor, in
 * one of two modes fixed at construction. Mode 0 reads the spans over the current selection and
 * writes a flag for each style, plus color and image when exactly one span of that kind exists.
 * Mode 1 passes a range ending at the cursor to CreateNoteActivity.updateSpanStates. Neither mode
 * does anything when the editor text is null, and mode 1 also skips blank text.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnBoldSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnForegroundColorSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnItalicSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnStrikeThroughSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSubscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSuperscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnUnderlineSpan

import spans.BitmapImageSpan

class RecentSearchesFlowCollector private constructor(
    private val mode: Int,
    private val editor: UnRichEditor,
    private val activity: CreateNoteActivity
) : Runnable {
    /**
     * The two public constructors differ only in argument order: (activity, editor) selects mode 0
     * and (editor, activity) selects mode 1.
     */
    constructor(activity: CreateNoteActivity, editor: UnRichEditor) : this(0, editor, activity)
    constructor(editor: UnRichEditor, activity: CreateNoteActivity) : this(1, editor, activity)

    override fun run() {
        when (mode) {
            0 -> {
                editor.text?.also { text ->
                    editor.setRangeIsSelected(false)
                    val viewModel = activity.viewModel
                    val selStart = editor.selStart
                    val selEnd = editor.selEnd
                    // Each style flag becomes true when at least one span of that class is found
                    // in selStart..selEnd, otherwise false.
                    viewModel.boldState.value =
                        text.getSpans(selStart, selEnd, UnBoldSpan::class.java).isNotEmpty()
                    viewModel.italicState.value =
                        text.getSpans(selStart, selEnd, UnItalicSpan::class.java).isNotEmpty()
                    viewModel.underlineState.value =
                        text.getSpans(selStart, selEnd, UnUnderlineSpan::class.java).isNotEmpty()
                    viewModel.strikeThroughState.value =
                        text.getSpans(selStart, selEnd, UnStrikeThroughSpan::class.java).isNotEmpty()
                    viewModel.subscriptState.value =
                        text.getSpans(selStart, selEnd, UnSubscriptSpan::class.java).isNotEmpty()
                    viewModel.superscriptState.value =
                        text.getSpans(selStart, selEnd, UnSuperscriptSpan::class.java).isNotEmpty()
                    // Color and image change only when exactly one matching span is found; with
                    // none or several, the previous values stay.
                    text.getSpans(selStart, selEnd, UnForegroundColorSpan::class.java).also { spans ->
                        if (spans.size == 1) {
                            viewModel.colorState.value = spans.single().foregroundColor
                        }
                    }
                    text.getSpans(selStart, selEnd, BitmapImageSpan::class.java).also { spans ->
                        if (spans.size == 1) {
                            viewModel.imageState.value = spans.single().bitmap
                        }
                    }
                    editor.setRangeIsSelected(true)
                }
            }

            else -> editor.text?.takeUnless { it.isBlank() }?.also { text ->
                if (editor.selectionIsRange.not()) {
                    val viewModel = activity.viewModel
                    val start = editor.selectionStart
                    val end = editor.selectionEnd
                    // The range starts one position before the cursor: start 5, end 5 gives 4..5,
                    // while 0..0 stays 0..0.
                    val x = if (start == 0 && end == 0) 0 else Math.abs(start - 1)
                    CreateNoteActivity.updateSpanStates(activity, x, end, text, editor)
                }
            }
        }
    }
}
