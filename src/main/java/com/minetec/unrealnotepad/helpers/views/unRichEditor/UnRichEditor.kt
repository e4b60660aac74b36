/*
 * Extends AppCompatEditText into a rich-text note editor. Toggling a style property, or calling
 * setImage or setFontColor, applies the matching span helper to the current selection, but only
 * after onSelectionChanged has recorded a non-empty range in selStart and selEnd. appendHtml loads
 * content by formatting HTML for the note background and then restoring highlight spans. getHtml
 * and buildHtml save content by wrapping HtmlCompat output in html and body tags. Focus and
 * selection changes are forwarded to the hosting CreateNoteActivity through focusChangeListener,
 * and copy, cut and paste coordinate with PreferenceProvider.clipboardBodies.
 */
package com.minetec.unrealnotepad.helpers.views.unRichEditor

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.SpannedString
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider

import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.NotesSortingFlowCollector
import com.minetec.unrealnotepad.activity.RecentSearchesFlowCollector
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnBoldSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnForegroundColorSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnItalicSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnStrikeThroughSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSubscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSuperscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnUnderlineSpan
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

import app.input.SwitchingInputConnection

import listeners.EditorCallback
import listeners.Listener

import app.core.BitmapSpans
import app.core.RichTextWatcher
import app.core.TelSafeMovementMethod

import app.notes.ui.ViewUtils

class UnRichEditor : AppCompatEditText {

    /**
     * The flag is stored whatever the selection is, but the span is added or removed only when a
     * range is selected; with just a caret, the text keeps its current styling.
     */
    var bold: Boolean = false
        set(bold) {
            field = bold
            if (selectionIsRange) {
                boldSpan.applyStyleBold(bold, editableText, selStart, selEnd)
            }
        }

    lateinit var boldSpan: UnBoldSpan
    var italic: Boolean = false
        set(italic) {
            field = italic
            if (selectionIsRange) {
                italicSpan.applyStyleItalic(italic, editableText, selStart, selEnd)
            }
        }
    lateinit var italicSpan: UnItalicSpan
    var underline: Boolean = false
        set(underline) {
            field = underline
            if (selectionIsRange) {
                underlineSpan.applyStyleUnderLine(underline, editableText, selStart, selEnd)
            }
        }
    lateinit var underlineSpan: UnUnderlineSpan
    var strikeThrough: Boolean = false
        set(strikeThrough) {
            field = strikeThrough
            if (selectionIsRange) {
                strikeThroughSpan.applyStyleStrikeThrough(strikeThrough, editableText, selStart, selEnd)
            }
        }
    lateinit var strikeThroughSpan: UnStrikeThroughSpan
    lateinit var highlightSpan: BitmapSpans
    /**
     * Follows the same pattern as bold: store the flag, then apply the subscript span to
     * selStart..selEnd only for a selected range.
     */
    var subscript: Boolean = false
        set(subscript) {
            field = subscript
            if (selectionIsRange) {
                subscriptSpan.applyStyleSubscript(subscript, editableText, selStart, selEnd)
            }
        }
    lateinit var subscriptSpan: UnSubscriptSpan
    var superscript: Boolean = false
        set(value) {
            field = value
            if (selectionIsRange) {
                superscriptSpan.applyStyleSuperscript(value, editableText, selStart, selEnd)
            }
        }
    lateinit var superscriptSpan: UnSuperscriptSpan
    lateinit var fontColorSpan: UnForegroundColorSpan
    /**
     * Set by setImage from the alignment and cleared by setFontColor.
     */
    var hasImage: Boolean = false

    var onEnterKeyListener: EditorCallback? = null
    var focusChangeListener: Listener? = null
    /**
     * True only while onSelectionChanged sees a non-empty selection; selStart and selEnd then hold
     * its bounds, and otherwise both are reset to 0.
     */
    var selectionIsRange: Boolean = false
    var selStart: Int = 0
    var selEnd: Int = 0
    /**
     * True only while appendHtml inserts content and restores highlights.
     */
    var loadingHtml: Boolean = false
    var lastSelStart: Int = 0
    var lastSelEnd: Int = 0
    /**
     * 0 means no image; setImage derives hasImage from this value.
     */
    var imageAlignment: Int = 0
    var image: Bitmap? = null
    var viewModel: CreateNoteViewModel? = null

    companion object {
        /**
         * Serializes any CharSequence the same way getHtml serializes the editor's own text. Blank
         * text yields just the html and body shell, and every &#8203; entity is removed from the
         * final string.
         */
        fun buildHtml(editor: UnRichEditor, text: CharSequence): String {
            return StringBuilder().apply {
                append("<html><body>")
                if (text.isNotBlank()) {
                    val html = HtmlCompat.toHtml(SpannedString.valueOf(text), HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                    // Only output that ends in whitespace is trimmed, and trim also strips any
                    // leading whitespace.
                    if (html.last().isWhitespace()) {
                        append(html.trim())
                    } else {
                        append(html)
                    }
                }
                append("</body></html>")
            }.toString()
                .replace("&#8203;".toRegex(), "")
        }
    }


    private val textWatcher = RichTextWatcher(this)

    /**
     * 1, 2 and 3 map to START, CENTER and END. Any other value is still stored in the field, but
     * the setter returns before gravity is set, so the view keeps its previous gravity.
     */
    var customGravity: Int = 1
        set(value) {
            field = value
            val newGravity = when (value) {
                1 -> Gravity.START
                2 -> Gravity.CENTER
                3 -> Gravity.END
                else -> return
            }
            gravity = newGravity
        }

    /**
     * Fallback used by appendHtml and paste when there is no view model or it has no background
     * value.
     */
    private val defaultBg = NoteBg(0, 0, null)

    /**
     * Appends to the existing text rather than replacing it. Non-blank formatted text loses
     * trailing whitespace before it is appended.
     */
    fun appendHtml(html: String) {
        val noteBg = viewModel?.noteBackground?.value ?: defaultBg
        val stringBuilder = ViewUtils.formatTextForBg(html, false, noteBg)

        loadingHtml = true
        editableText.append(
                if (stringBuilder.isNotBlank()) stringBuilder.trimEnd()
                else stringBuilder
        )
        // Must run after the append, because it works on the editable that now holds the new text.
        // textSize is in pixels and is truncated, so 42.5f becomes 42.
        highlightSpan.restoreHighlights(editableText, textSize.toInt())
        loadingHtml = false
    }

    /**
     * Both constructors finish with init, so the lateinit span helpers exist before any style
     * setter can run.
     */
    constructor(context: Context) : super(context, null) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Returning false turns off text suggestions for this field.
     */
    override fun isSuggestionsEnabled(): Boolean {
        return false
    }

    /**
     * Wraps the platform connection so keyboard input passes through SwitchingInputConnection,
     * with this view as its owner.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(outAttrs)
        return SwitchingInputConnection(this, ic)
    }

    /**
     * An alignment of 0 clears the stored image and hasImage, while any other alignment keeps the
     * bitmap. With only a caret, the values are stored and no highlight is applied.
     */
    fun setImage(image: Bitmap?, alignment: Int) {
        hasImage = alignment != 0
        this.image = if (hasImage) image else null
        imageAlignment = alignment
        if (selectionIsRange) {
            highlightSpan.applyHighlight(editableText, image, alignment, selStart, selEnd, textSize.toInt(), hasImage)
        }
    }

    /**
     * Uses the same format as buildHtml but reads editableText directly; a null editable yields
     * the empty html and body shell.
     */
    fun getHtml(): String {
        return StringBuilder().apply {
            append("<html><body>")
            editableText?.let {
                if (it.isNotBlank()) {
                    val html = HtmlCompat.toHtml(editableText, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                    if (html.last().isWhitespace()) {
                        append(html.trim())
                    } else {
                        append(html)
                    }
                }
            }
            append("</body></html>")
        }.toString().replace("&#8203;".toRegex(), "")
    }

    fun setRangeIsSelected(isSelected: Boolean) {
        selectionIsRange = isSelected
    }

    /**
     * The shared CreateNoteViewModel is fetched only when the context is a CreateNoteActivity;
     * otherwise viewModel stays null and appendHtml and paste fall back to defaultBg. The font
     * color helper starts from the view's default text color.
     */
    private fun init(context: Context) {
        if (context is CreateNoteActivity) {
            viewModel = ViewModelProvider(context)[CreateNoteViewModel::class.java]
        }
        boldSpan = UnBoldSpan()
        italicSpan = UnItalicSpan()
        underlineSpan = UnUnderlineSpan()
        strikeThroughSpan = UnStrikeThroughSpan()
        fontColorSpan = UnForegroundColorSpan(textColors.defaultColor)
        subscriptSpan = UnSubscriptSpan()
        superscriptSpan = UnSuperscriptSpan()
        highlightSpan = BitmapSpans(18)
        // Software rendering on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        movementMethod = TelSafeMovementMethod.getInstance()
        // The watcher is registered last, after every span helper it could reach through this
        // editor has been created.
        addTextChangedListener(textWatcher)
    }

    /**
     * A caret or invalid position (negative start, end of 0 or less, or start equal to end) clears
     * the range state. Then, if both ends differ from the last recorded positions and this is the
     * activity's current editor, a NotesSortingFlowCollector is posted. A caret at 0 passes 0 and
     * 0; otherwise the start passed is |selStart − 1|, so a caret at 5 passes 4 and 5. A real
     * range stores its bounds and posts a RecentSearchesFlowCollector.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (selStart < 0 || selEnd <= 0 || selStart == selEnd) {
            selectionIsRange = false
            this.selStart = 0
            this.selEnd = 0
            if (selStart != lastSelStart && selEnd != lastSelEnd) {
                if (selStart == 0 && selEnd == 0)
                    focusChangeListener?.let { listener ->
                        val activity = (listener as com.bumptech.glide.f_2).b as CreateNoteActivity
                        if (activity.editor == this)
                            // post defers the work until after the current selection callback
                            // returns.
                            post(NotesSortingFlowCollector(this, activity, selStart, selEnd))
                    }
                else
                    focusChangeListener?.let { listener ->
                        val activity = (listener as com.bumptech.glide.f_2).b as CreateNoteActivity
                        if (activity.editor == this)
                            post(NotesSortingFlowCollector(this, activity, Math.abs(selStart - 1), selEnd))
                    }
            }
        } else {
            selectionIsRange = true
            this.selStart = selStart
            this.selEnd = selEnd
            focusChangeListener?.let {
                post(RecentSearchesFlowCollector((it as com.bumptech.glide.f_2).b as CreateNoteActivity, this))
            }
        }
    }

    /**
     * Copy and cut empty clipboardBodies, so a later paste follows the platform path. For paste
     * with stored bodies, the clip's first line, stripped of marker prefixes, is matched against
     * each body. I, A and F bodies are skipped, N bodies are matched against their title plus
     * formatted text, and all others against txtPath.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.copy,
            android.R.id.cut -> {
                PreferenceProvider.clipboardBodies = listOf()
                return super.onTextContextMenuItem(id)
            }

            android.R.id.paste -> {
                if (PreferenceProvider.clipboardBodies.isNotEmpty()) {
                    val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // Only the first clip item is read.
                    var clipString = cm.primaryClip?.getItemAt(0)?.text.toString()

                    // Keeps the text before the first newline, so "abc\ndef" becomes "abc".
                    if (clipString.contains("\n") && clipString.isNotBlank())
                        clipString =
                                clipString.substring(0, clipString.indexOf("\n"))

                    // Removes each of the three marker prefixes that is followed by a space, so
                    // the text can match the stored body text.
                    clipString = clipString
                            .replace("\u2610 ", "")
                            .replace("\u2611 ", "")
                            .replace("\u2022 ", "")

                    for (body in PreferenceProvider.clipboardBodies) {
                        when (body.TAG) {
                            "I", "A", "F" -> {
                                continue
                            }
                            "N" -> {
                                val noteBg = viewModel?.noteBackground?.value ?: defaultBg
                                val txt = "${body.audioTitle}. ${ViewUtils.formatTextForBg(body.txtPath, false, noteBg)}"
                                if (!txt.contains(clipString))
                                    continue
                            }
                            else -> {
                                if (!body.txtPath.contains(clipString))
                                    continue
                            }
                        }
                        focusChangeListener?.let { listener ->
                            val activity = (listener as com.bumptech.glide.f_2).b as CreateNoteActivity
                            // If this editor holds text, the pasted blocks go just after the
                            // focused holder; if it is blank, the holder is removed and its index
                            // is reused.
                            activity.focusedChild()?.let { currentVh ->
                                var indexToPlacePastedHolder =
                                        activity.binding.recyclerView.indexOfChild(currentVh)
                                val txt = text
                                if (txt != null && txt.isNotBlank())
                                    indexToPlacePastedHolder++
                                else
                                    activity.removeViewFromList(currentVh)
                                CreateNoteActivity.restoreBodies(activity, indexToPlacePastedHolder)
                                ViewUtils.hideKeyboard(activity)
                            }
                        }
                        // Returns after the first matching body, so bodies are restored at most
                        // once and the platform paste is skipped. With no match, control falls
                        // through to the normal paste.
                        return false
                    }
                }
            }

            else -> return super.onTextContextMenuItem(id)
        }
        return super.onTextContextMenuItem(id)
    }

    /**
     * Before delegating, the class and tag of the immediate parent pick the view model's selected
     * block type. The first matching branch wins, and a parent that matches none leaves the
     * selection unchanged.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        focusChangeListener?.let {
            val activity = (it as com.bumptech.glide.f_2).b as CreateNoteActivity
            val grandparent = parent as ViewGroup
            val model = activity.viewModel

            when {
                grandparent is ConstraintLayout && grandparent.tag == "T" -> {
                    model.setSelected("T")
                }
                grandparent is ConstraintLayout && grandparent.tag == "S" -> {
                    model.setSelected("S")
                }
                grandparent is ConstraintLayout && grandparent.tag == "H" -> {
                    model.setSelected("H")
                }
                grandparent is ConstraintLayout && grandparent.tag == "ST" -> {
                    model.setSelected("ST")
                }
                grandparent is ConstraintLayout && grandparent.tag == model.quoteTag -> {
                    model.setSelected(model.quoteTag)
                }
                grandparent is ConstraintLayout && grandparent.tag == "CA" -> {
                    model.setSelected("CA")
                }
                grandparent is ConstraintLayout && grandparent.tag == model.checkedTag -> {
                    model.setSelected(model.checkedTag)
                }
                grandparent is LinearLayout && grandparent.tag == model.checkTag -> {
                    model.setSelected(model.checkTag)
                }
                grandparent is LinearLayout && grandparent.tag == model.uncheckTag -> {
                    model.setSelected(model.uncheckTag)
                }
                // Bullet and plain blocks both clear the selection to an empty string.
                grandparent is ConstraintLayout && (grandparent.tag == model.bulletTag || grandparent.tag == model.plainTag) -> {
                    model.setSelected("")
                }
            }

            // This view becomes the activity's current editor, which onSelectionChanged checks
            // before posting its work.
            activity.editor = this
            post(RecentSearchesFlowCollector(this, activity))
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * Clears hasImage and records a helper for the new color even with no selection; only a
     * selected range is recolored right away.
     */
    fun setFontColor(_color: Int) {
        hasImage = false
        val span = UnForegroundColorSpan(_color).also {
            fontColorSpan = it
        }
        if (selectionIsRange)
            span.applyFontColor(editableText, selStart, selEnd)
    }

    /**
     * Recolors only existing UnForegroundColorSpan ranges whose color is exactly white or black;
     * other colors and uncolored text are left untouched. Blank text, or text with no such spans,
     * is not changed.
     */
    fun setFontColorForNoteBG(_color: Int) {
        editableText.apply {
            var start = 0
            var end = length
            if (isNotBlank()) {
                val spans = getSpans(start, end, UnForegroundColorSpan::class.java)!!
                if (spans.isNotEmpty()) {
                    val fontColorSpan = UnForegroundColorSpan(_color)
                    for (span in spans)
                        if (span.foregroundColor == Color.WHITE || span.foregroundColor == Color.BLACK) {
                            // start and end are reassigned for each span, so applyFontColor covers
                            // only that span's own range.
                            start = getSpanStart(span)
                            end = getSpanEnd(span)
                            fontColorSpan.applyFontColor(editableText, start, end)
                        }
                }
            }
        }
    }

}
