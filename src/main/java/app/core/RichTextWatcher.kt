/*
 * Keeps a block editor's spans and block layout in step with typing. onTextChanged stores the
 * changed range on the editor and sets skipStyle by checking whether the text grew and whether the
 * edited character is whitespace. afterTextChanged then adds links. If the text has no newline, it
 * applies each active style and the image handling over the stored range. If it has one, it splits
 * the text into two HTML parts, asks the activity to add a following block based on the focused
 * block's type, and rewrites this editor with the first part. The editor's loadingHtml flag makes
 * both callbacks return early while content is rewritten, and lastLength carries the length from
 * one edit to the next.
 */
package app.core

import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.util.Linkify
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BlockViewHolder
import app.layout.binding.BlockSelectionBinding
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import spans.BitmapImageSpan

// TextWatcher for UnRichEditor: applies the active styles and images while typing and splits the block on a newline
class RichTextWatcher(private val editor: UnRichEditor) : TextWatcher {
    /**
     * Set in onTextChanged and read in the following afterTextChanged; when true, no style spans
     * are applied for that edit.
     */
    private var skipStyle = false
    /**
     * Index just past the replaced range, start + before. For example, typing one character at 3
     * gives 3, which is where the new character sits.
     */
    private var editPosition = 0
    /**
     * Length seen after the previous afterTextChanged, compared on the next edit to tell insertion
     * from deletion.
     */
    private var lastLength: Int = editor.getText()?.length ?: 0
    private val defaultChar = "R"
    /**
     * Fallback is a non-whitespace letter, so an edit at index 0 or out of range does not by
     * itself suppress styling.
     */
    private var lastChar: Char = defaultChar[0]

    private companion object {
        /**
         * The presence of this character anywhere in the text switches afterTextChanged to the
         * block-split path.
         */
        private const val MARKER = '\n'
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // No-op. Kept for TextWatcher contract.
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Programmatic HTML loads must not overwrite the stored range or style decision.
        if (editor.loadingHtml) return

        // The inserted range [start, start + count) is what afterTextChanged styles. For example,
        // pasting 3 characters at 5 stores 5..8.
        editor.lastSelStart = start
        editor.lastSelEnd = (start + count)

        val text = editor.getText() ?: return
        editPosition = start + before
        // A single step back only. For example, deleting the last character of "abc" gives 2 + 1 =
        // 3, clamped to 2, which still equals the new length 2. The range check below then falls
        // back to the default character.
        if (editPosition >= text.length) editPosition--

        lastChar = try {
            // Index 0 is excluded, so the first character always uses the default.
            if (editPosition > 0 && editPosition < text.length) s[editPosition] else defaultChar[0]
        } catch (e: Exception) {
            defaultChar[0]
        }

        // Skip styling when text was removed or the edited character is whitespace
        skipStyle = !(text.length >= lastLength && !lastChar.isWhitespace())
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editor.loadingHtml) return
        if (editable == null) return

        val text = editable

        // Runs over the whole text on every non-loading change, including edits that will be
        // split.
        Linkify.addLinks(text, Linkify.ALL)

        // Checks the entire text, not just the edited range, so any newline skips styling and
        // image work for this pass.
        val containsMarker = text.contains(MARKER)

        if (!containsMarker) {
            // Apply styles whenever there is no newline marker
            if (!skipStyle) {
                // Each style gets the editor's on/off flag and the stored range. fontColor below
                // takes no flag.
                editor.boldSpan.applyStyleBold(
                    editor.bold,
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
                editor.italicSpan.applyStyleItalic(
                    editor.italic,
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
                editor.underlineSpan.applyStyleUnderLine(
                    editor.underline,
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
                editor.strikeThroughSpan.applyStyleStrikeThrough(
                    editor.strikeThrough,
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
                editor.fontColorSpan.applyFontColor(
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
                editor.subscriptSpan.applyStyleSubscript(
                    editor.subscript,
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
                editor.superscriptSpan.applyStyleSuperscript(
                    editor.superscript,
                    text,
                    editor.lastSelStart,
                    editor.lastSelEnd
                )
            }

            // Handle image (insert, replace or apply)
            val shouldAddOrReplace = editor.hasImage
            val start = editor.lastSelStart
            val end = editor.lastSelEnd
            val androidBitmap = editor.image
            val alignment = editor.imageAlignment
            // Text size in pixels, truncated to Int, sizes the image.
            val size = editor.getTextSize().toInt()

            if (shouldAddOrReplace) {
                // Image spans overlapping the edited range; only the first one found is
                // considered.
                val existing = text.getSpans(start, end, BitmapImageSpan::class.java)
                if (existing.isNotEmpty()) {
                    val imageSpan = existing.first()
                    val s = text.getSpanStart(imageSpan)
                    val e = text.getSpanEnd(imageSpan)

                    // An existing span is rebuilt in place only if it fully covers the range and
                    // holds a bitmap. Otherwise a new image is inserted at the range.
                    if (s <= start && e >= end && imageSpan.bitmap != null) {
                        BitmapSpans.removeImage(text, start, end)
                        // Orders s and e so the new span runs from the smaller to the larger
                        // offset.
                        val startOfImg = if (s > e) e else s
                        val endOfImg = if (e < s) s else e

                        // SPAN_EXCLUSIVE_INCLUSIVE lets text typed right at the end grow the span,
                        // but not text typed at its start.
                        text.setSpan(
                            BitmapImageSpan(
                                androidBitmap,
                                alignment,
                                size,
                                startOfImg,
                                endOfImg // end not always equal e
                            ),
                            startOfImg,
                            endOfImg,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } else {
                        BitmapSpans.insertImage(
                            text,
                            start,
                            end,
                            androidBitmap,
                            alignment,
                            size
                        )
                    }
                } else {
                    BitmapSpans.insertImage(text, start, end, androidBitmap, alignment, size)
                }
            } else {
                // Without a pending image, the current bitmap settings are passed to applyImage
                // with a false flag.
                BitmapSpans.applyImage(text, androidBitmap, alignment, start, end, size, false)
            }
        }

        if (containsMarker) {
            // Set before any rewriting so that changes to this editor during the split return
            // early from both callbacks.
            editor.loadingHtml = true

            // Only the first newline is handled per pass.
            val newLineIndex = text.indexOf(MARKER)

            // The text before the newline stays in this block and the rest, starting at the
            // newline, goes to the next one; the leading "<br>" is stripped so the new block
            // does not start with an extra blank line.
            val firstHtml = UnRichEditor.buildHtml(editor, text.subSequence(0, newLineIndex))
                .replace("<br>", "")

            // Unlike the first part, only the first "<br>" is removed here.
            val secondHtml = UnRichEditor.buildHtml(editor, text.subSequence(newLineIndex, text.length))
                .replaceFirst("<br>", "")

            // The listener is used as the activity. When it is null, no new block is created, but
            // this editor is still rewritten below.
            val listener = editor.onEnterKeyListener
            listener?.let { cb ->
                val activity = cb as CreateNoteActivity
                // return@let leaves only the dispatch; the rewrite with firstHtml still happens.
                val currentEditor = activity.focusedChild() ?: return@let

                // The first branch whose container type and tag match is taken. With no match, no
                // block is added.
                when {
                    currentEditor is ConstraintLayout && currentEditor.tag == activity.viewModel.editorTag -> {
                        val b = BlockSelectionBinding.bind(currentEditor)
                        val ed = b.editor
                        // The focused block's editor is held in loading mode while the activity
                        // adds the new item, and released afterward.
                        ed.loadingHtml = true
                        val parent = activity.binding.dragList
                        // The new block goes directly after the focused block in dragList.
                        val pos = parent.indexOfChild(currentEditor) + 1
                        // For example, text that is only "\n" is blank and produces an empty new
                        // block.
                        if (text.isBlank()) {
                            activity.addEditorItem(true, pos, false, "", false, true)
                        } else {
                            // Text is non-blank here, so the length is at least 1 and this is
                            // always length - 1.
                            val lastPosition = if (text.length - 1 < 0) 0 else text.length - 1
                            when {
                                // Newline at index 0 passes secondHtml, which holds the whole
                                // text, to the new block.
                                newLineIndex == 0 -> {
                                    activity.addEditorItem(
                                        true,
                                        pos,
                                        true,
                                        secondHtml,
                                        false,
                                        true,
                                        true
                                    )
                                }

                                // Newline as the last character produces an empty new block.
                                newLineIndex == lastPosition -> {
                                    activity.addEditorItem(
                                        true,
                                        pos,
                                        false,
                                        "",
                                        false,
                                        true
                                    )
                                }

                                // Catches a newline in the middle; the part from the newline
                                // onward goes to the new block.
                                newLineIndex in 0..lastPosition -> {
                                    activity.addEditorItem(
                                        true,
                                        pos,
                                        true,
                                        secondHtml,
                                        false,
                                        true,
                                        true
                                    )
                                }
                            }
                        }
                        ed.loadingHtml = false
                    }

                    // The "T", "S", "H", "ST" and "CA" tags map to codes 1 to 5 passed to
                    // handleEnterForType.
                    currentEditor is ConstraintLayout && currentEditor.tag == "T" -> {
                        activity.handleEnterForType(
                            currentEditor,
                            newLineIndex,
                            secondHtml,
                            text,
                            1
                        )
                    }

                    currentEditor is ConstraintLayout && currentEditor.tag == "S" -> {
                        activity.handleEnterForType(
                            currentEditor,
                            newLineIndex,
                            secondHtml,
                            text,
                            2
                        )
                    }

                    currentEditor is ConstraintLayout && currentEditor.tag == "H" -> {
                        activity.handleEnterForType(
                            currentEditor,
                            newLineIndex,
                            secondHtml,
                            text,
                            3
                        )
                    }

                    currentEditor is ConstraintLayout && currentEditor.tag == "ST" -> {
                        activity.handleEnterForType(
                            currentEditor,
                            newLineIndex,
                            secondHtml,
                            text,
                            4
                        )
                    }

                    currentEditor is ConstraintLayout && currentEditor.tag == "CA" -> {
                        activity.handleEnterForType(
                            currentEditor,
                            newLineIndex,
                            secondHtml,
                            text,
                            5
                        )
                    }

                    // Checkbox, bullet and numbered blocks go to handleEditorChange with codes 1,
                    // 2 and 3. Only numbered blocks pass a non-zero step.
                    currentEditor is ConstraintLayout && currentEditor.tag == activity.viewModel.checkboxTag -> {
                        val includeChk = currentEditor
                        val b = BlockViewHolder.findCheckbox(currentEditor)
                        val ed = b.content as UnRichEditor
                        activity.handleEditorChange(
                            1,
                            includeChk as ViewGroup,
                            newLineIndex,
                            secondHtml,
                            text,
                            ed,
                            0
                        )
                    }

                    currentEditor is LinearLayout && currentEditor.tag == activity.viewModel.bulletTag -> {
                        val includeBullet = currentEditor
                        val b = BlockViewHolder.findBullet(currentEditor)
                        val ed = b.createNoteBulletText as UnRichEditor
                        activity.handleEditorChange(
                            2,
                            includeBullet as ViewGroup,
                            newLineIndex,
                            secondHtml,
                            text,
                            ed,
                            0
                        )
                    }

                    currentEditor is LinearLayout && currentEditor.tag == activity.viewModel.numberedTag -> {
                        val includeNumbered = currentEditor
                        val b = BlockViewHolder.findNumbered(currentEditor)
                        // The visible label is trimmed before parsing. If parseLabelNumber returns
                        // 3, then 4 is passed for the next item.
                        val numText = (b.content as TextView).text.trim().toString()
                        val step = activity.parseLabelNumber(numText)
                        val ed = b.createNoteNumberedText as UnRichEditor
                        activity.handleEditorChange(
                            3,
                            includeNumbered,
                            newLineIndex,
                            secondHtml,
                            text,
                            ed,
                            step + 1
                        )
                    }

                }
            }

            editor.loadingHtml = true
            // Clearing and reloading leaves only the text before the newline in this block.
            // Because loadingHtml is true, these changes return early from both callbacks.
            editor.setText("")
            editor.appendHtml(firstHtml)
        }

        // Recorded so the next onTextChanged can detect a shrinking text and skip styling.
        lastLength = text.length
    }
}
