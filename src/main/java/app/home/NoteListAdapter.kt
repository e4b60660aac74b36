/*
 * Fills a RecyclerView with folder rows, section headings and note cards for three adapter modes:
 * viewType picks the mode and columnCount picks grid, staggered grid or compact list.
 * onCreateViewHolder chooses a holder class from the mode, the row's view type and the layout.
 * onBindViewHolder then binds mode 0 itself or through bindFolder and bindNote2, hands mode 1 to
 * bindHolder and mode 2 to bindNoteViewHolder and bindNote. Each note binder fills title, badges,
 * background, colour and cover, rebuilds a budgeted body preview, sets the selection stroke and
 * attaches listeners. replaceItems diffs before swapping items, and clearSelection resets flags
 * through host and items.
 */
package app.home

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.AdapterParams
import app.data.FNotes
import app.layout.binding.CompactNoteBinding
import app.layout.binding.FooterTextBinding
import app.layout.binding.ItemDetailBinding
import app.layout.binding.PreviewCheckBinding
import app.layout.binding.PreviewFileBinding
import app.layout.binding.PreviewImageBinding
import app.layout.binding.TextRowBinding
import app.notes.ui.ViewUtils
import app.notes.ui.ViewUtils.Companion.formatTextForBg as formatBody
import app.notes.ui.ViewUtils.Companion.parseIntOrDefault as formatAudioTitle
import app.notes.ui.alignmentToGravity as toGravity
import app.notes.ui.alignmentToGravity as toTextGravity
import app.notes.ui.applyBackground as applyCardStyle
import app.notes.ui.applyBackground as applyNoteBackground
import app.notes.ui.filterImageBodies as imageBodies
import app.notes.ui.formatTextForBg as toSpannable
import app.notes.ui.getDocumentTypeCode as examineFile
import app.notes.ui.getDocumentTypeCode as fileType
import app.notes.ui.getDocumentTypeCode as fileTypeOf
import app.notes.ui.hide
import app.notes.ui.parseIntOrDefault as parseNumber
import app.notes.ui.parseIntOrDefault as toListNumber
import app.notes.ui.setCardStroke as setCardColors
import app.notes.ui.setCardStroke as setStroke
import app.notes.ui.setStrikeThrough
import app.notes.ui.setStrikeThrough as setCheckedStrike
import app.notes.ui.setVisibleOrGone as setActive
import app.notes.ui.setVisibleOrGone as showIf
import app.notes.ui.show
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import java.io.File
import kotlin.math.max
import kotlin.text.isWhitespace as isWhitespaceChar

/**
 * Binds note list rows for several holder types. items is typed Any and cast at bind time, so the
 * mode (viewType) and the lists given to replaceItems must agree or binding throws
 * ClassCastException.
 *
 * Binds folder and note rows: texts, icons, colours and a short preview of each
 * note's body blocks, then attaches the click listeners.
 */
class NoteListAdapter(
    @JvmField val settings: AdapterParams,
    @JvmField val viewType: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Passed as the kind number to both listeners of a mode 1 staggered-grid note card. The
         * other binders pass their kind numbers as literals, so this constant affects only that
         * one card.
         */
        private const val VIEW_TYPE_SUBTITLE_COMPACT = 4

        /**
         * These budgets are private, so only this class can read them, and only the mode 1
         * staggered-grid card in bindHolder does. The other card binders write 150 and 80 as
         * literals. Changing these two values therefore leaves the mode 0 and mode 2 previews as
         * they are. The lower budget applies from the block after the first image onward.
         */
        private const val MAX_CHARS_FULL = 150
        private const val MAX_CHARS_IMAGE = 80

        // Gives a preview row its alignment and colour, and returns the body's stored text.
        private fun styledRowText(textView: TextView, gravity: Int, color: Int, body: NoteBody): String {
            // Gravity and colour are both set on the row's TextView here, so callers only have to
            // format the returned txtPath and set it as text. Checkbox rows do not use this
            // helper; they set the same two properties on their own text view.
            textView.gravity = gravity
            textView.setTextColor(color)
            return body.txtPath
        }

        // Shows a row cut to the budget, with the ellipsis after it; it is the preview's last row.
        private fun addEllipsized(text: SpannableStringBuilder, ellipsis: String, textView: TextView, container: ViewGroup, row: View) {
            // SpannableStringBuilder.append changes the passed builder in place and returns it, so
            // the row shows the cut text with the ellipsis after it. Every caller adds nothing
            // more to the container and breaks out of its body loop right after this call.
            textView.text = text.append(ellipsis)
            container.addView(row)
        }
    }

    /**
     * The layout the screen shows: 0 grid, 1 staggered grid, 2 list.
     */
    @JvmField
    var columnCount = 0

    /**
     * Holds either FNotes (modes 0 and 1) or Note (mode 2). Each binder casts the entries to the
     * type of its mode.
     */
    @JvmField
    val items = ArrayList<Any?>()

    // items picked while in selection mode
    @JvmField
    val host = ArrayList<Any?>()

    /**
     * The holder follows the adapter's mode (0 folder notes, 1 home, 2 notes of other lists), the
     * row's view type (FNotes: 1 folder, 2 note, 3 heading; Note: folderId, -999 for the heading)
     * and the layout in columnCount (0 grid, 1 staggered grid, 2 list).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewTypex: Int): RecyclerView.ViewHolder {
        // Rows are inflated with the parent but attachToRoot false. They get the RecyclerView's
        // layout params, and the RecyclerView attaches them itself.
        val inflater = LayoutInflater.from(parent.context)
        fun row(layout: Int) = inflater.inflate(layout, parent, false)
        // Compact means the list layout, columnCount 2. The card layout is shared by every note
        // holder of one layout, so grid and staggered grid inflate the same note_list_card. They
        // differ only in the holder class and therefore in the binder that fills it.
        val compact = columnCount == 2
        val card = if (compact) R.layout.note_list_compact else R.layout.note_list_card
        // Example: mode 0, columnCount 1 and row type 2 give a SubtitleViewHolder on
        // note_list_card. The same row with columnCount 2 gives a FooterViewHolder on
        // note_list_compact. Any row type other than 1 and 3 counts as a note. Any columnCount
        // other than 0 and 2 picks the Subtitle holders.
        return when (viewType) {
            0 -> when (viewTypex) {
                // Folders use a card in the grid layouts and a flat row in the list layout.
                // bindFolder is later told which one it got through its boolean flag, which must
                // match the holder class chosen here.
                1 -> if (compact) HeaderViewHolder(row(R.layout.note_list_folder_row)) else ProfileViewHolder(row(R.layout.note_list_folder_card))
                3 -> TitleViewHolder(row(R.layout.note_list_title))
                else -> if (compact) FooterViewHolder(row(card)) else if (columnCount == 0) ThumbnailViewHolder(row(card)) else SubtitleViewHolder(row(card))
            }
            // Mode 1 mirrors mode 0 with the Compact holder classes. Because the classes differ,
            // bindHolder binds these holders and the mode 0 code never sees them.
            1 -> when (viewTypex) {
                1 -> if (compact) HeaderCompactViewHolder(row(R.layout.note_list_folder_row)) else ProfileCompactViewHolder(row(R.layout.note_list_folder_card))
                3 -> TitleCompactViewHolder(row(R.layout.note_list_title))
                else -> if (compact) FooterCompactViewHolder(row(card)) else if (columnCount == 0) ThumbnailCompactViewHolder(row(card)) else SubtitleCompactViewHolder(row(card))
            }
            else -> if (viewTypex == -999) CardListViewHolder(row(R.layout.note_list_header))
            else if (compact) FooterLargeViewHolder(row(card)) else if (columnCount == 0) ThumbnailLargeViewHolder(row(card)) else SubtitleLargeViewHolder(row(card))
        }
    }

    /**
     * The casts of items to ArrayList<FNotes> or ArrayList<Note> are unchecked because generic
     * types are erased. At run time only the ArrayList is checked. A wrong element type throws
     * only when an element is read as FNotes or Note.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 0 binds the note and folder rows, 1 and 2 go to their own bind methods.
        when (viewType) {
            // Mode 0 binds folders through bindFolder and grid note cards through bindNote2.
            // Headings, staggered-grid cards and list cards are bound inline below. A holder of
            // any other class matches no branch and is left unbound.
            0 -> when (holder) {
                is ProfileViewHolder -> bindFolder(holder, position, true)
                is HeaderViewHolder -> bindFolder(holder, position, false)
                is TitleViewHolder -> holder.binding.apply {
                    // This local list shadows the items field for the rest of the heading block,
                    // so items[position] below reads an FNotes element.
                    val items = items as ArrayList<FNotes>
                    // Headings span every column of a staggered grid. The cast holds only when
                    // columnCount 1 really goes with a StaggeredGridLayoutManager; under any other
                    // layout manager the cast throws ClassCastException.
                    if (columnCount == 1) {
                        val params = this.root.layoutParams
                                as StaggeredGridLayoutManager.LayoutParams
                        params.isFullSpan = true
                    }
                    // Unlike note cards, a heading shows its title even when it is blank, and it
                    // gets no click or long-click listener.
                    root.text = items[position].title
                }

                is SubtitleViewHolder -> holder.binding.apply {
                    // This is the staggered-grid note card of mode 0. Its views are set again on
                    // each bind, because the holder may have been recycled from another note and
                    // still show that note's title, badges, stroke and preview.
                    val item = (items as ArrayList<FNotes>)[position]
                    val adapterParams = settings as AdapterParams
                    // A blank title, including one made only of spaces, hides the title view
                    // instead of leaving an empty line in the card.
                    if (item.title.isBlank()) {
                        homeTitleItem.hide()
                    } else {
                        homeTitleItem.text = item.title
                        homeTitleItem.show()
                    }
                    isFavourite.showIf(item.isFavourite)
                    isPinned.showIf(item.isPinned)
                    val noteBg = item.noteBg
                    // The background and the text colour below are both read from the same noteBg.
                    // The colour rule depends on its type field, so the two always agree for one
                    // note.
                    noteItem.applyNoteBackground(noteBg, adapterParams.defCardColor)

                    var textColor = item.responseColor
                    // responseColor counts only when it is non-zero and the background type is
                    // above 0; otherwise defIconColor is used. Example: a note with a non-zero
                    // responseColor but noteBg.type 0 still gets defIconColor. The chosen colour
                    // is reused for every text row of the preview below.
                    if (textColor == 0 || noteBg.type <= 0) {
                        textColor = adapterParams.defIconColor
                    }
                    homeTitleItem.setTextColor(textColor)

                    // A blank cover path hides the cover. A non-blank path is loaded with Glide
                    // only when the file exists: it is centre-cropped and kept out of Glide's
                    // memory cache. When the file is missing, the cover view is not changed here.
                    val path = item.cover.path
                    if (!path.isBlank()) {
                        val file = File(path)
                        if (file.exists()) {
                            Glide.with(root.context)
                                .load(file)
                                .centerCrop()
                                .skipMemoryCache(true)
                                .into(noteCover)
                            noteCover.show()
                        }
                    } else noteCover.hide()

                    // A recycled holder keeps the preview rows of the note it showed before. The
                    // container is emptied before any new row is added, so rows of two notes never
                    // mix.
                    if (bottomLayout.childCount > 0) bottomLayout.removeAllViews()

                    val bodyList = item.bodyList

                    if (bodyList.isNotEmpty() && adapterParams.showNoteBody) {
                        // Preview budget in characters; it shrinks once an image has been shown.
                        var maxChars = 150
                        // fileCount and imageCount limit attachments: at most two file rows and
                        // one image row are shown. charCount sums the trimmed text lengths of all
                        // text rows shown so far and is compared with maxChars after each row.
                        var fileCount = 0
                        var imageCount = 0
                        var charCount = 0
                        for (b in bodyList) {
                            // The budget changes at the start of the block after the image, and
                            // charCount is not reset. Example: 100 characters of text, then an
                            // image, then a 5-character row gives charCount 105 against 80. That
                            // row's index becomes 5 - 25 - 3 = -23, clamped to 0, so it shows only
                            // the ellipsis and ends the preview.
                            if (imageCount != 0) maxChars = 80
                            val inflater = adapterParams.inflater
                            // Inside this when, break leaves the whole body loop, not just the
                            // branch. Any early break ends the preview at that block, and later
                            // blocks are not shown.
                            when (b.TAG) {
                                "F" -> {
                                    // A file after an image, a third file, or a file whose path
                                    // does not exist ends the preview. The binding is inflated
                                    // before the existence check and is dropped when the file is
                                    // missing.
                                    if (imageCount != 0) break
                                    if (fileCount > 1) break
                                    val fileBinding = PreviewFileBinding.inflate(inflater)
                                    val file = File(b.txtPath)
                                    if (!file.exists()) break
                                    // fileType returns a code for the file's extension. Codes 1,
                                    // 3, 4 and 5 have their own icons; every other code, unknown
                                    // ones included, falls back to ic_excel.
                                    val ins = when (file.extension.fileType()) {
                                        1 -> R.drawable.ic_firebase
                                        3 -> R.drawable.ic_pdf
                                        4 -> R.drawable.ic_ppt
                                        5 -> R.drawable.ic_word
                                        else -> R.drawable.ic_excel
                                    }
                                    fileBinding.icon.setImageResource(ins)
                                    fileBinding.text.text = file.nameWithoutExtension
                                    bottomLayout.addView(fileBinding.root)
                                    fileCount++
                                }

                                "I" -> {
                                    // Only the first image is shown, and a second image block ends
                                    // the preview. This Glide request uses no centerCrop and no
                                    // skipMemoryCache, unlike the cover request above.
                                    if (imageCount == 0) {
                                        val imageBinding = PreviewImageBinding.inflate(inflater)
                                        val b2 = imageBinding.root
                                        Glide.with(b2.context)
                                            .load(b.txtPath)
                                            .into(imageBinding.image)
                                        bottomLayout.addView(b2)
                                        imageCount = 1
                                    } else break
                                }

                                "R", "S", "T", "H", "ST", "CA" -> {
                                    val rowRoot: TextView
                                    val textView: TextView
                                    when (b.TAG) {
                                        "R" -> {
                                            val rowBinding = FooterTextBinding.inflateThree(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.first
                                        }
                                        "S" -> {
                                            val rowBinding = TextRowBinding.inflateTwo(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.first
                                        }
                                        "T" -> {
                                            val rowBinding = TextRowBinding.inflateThree(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.first
                                        }
                                        "H" -> {
                                            val rowBinding = FooterTextBinding.inflateOne(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.first
                                        }
                                        "ST" -> {
                                            val rowBinding = FooterTextBinding.inflateTwo(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.first
                                        }
                                        else -> {
                                            val rowBinding = TextRowBinding.inflateOne(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.first
                                        }
                                    }
                                    // The text from styledRowText is formatted for the note
                                    // background and trimmed at the end before its length counts.
                                    // Trailing spaces and newlines therefore never use up the
                                    // budget.
                                    val text = styledRowText(textView, b.gravity.toGravity(), textColor, b)
                                        .toSpannable(true, noteBg)
                                        .trimEnd()
                                    charCount += text.length
                                    // Worked example: budget 150, 140 characters already counted
                                    // and a 20-character row give charCount 160. truncateIndex is
                                    // 20 - 10 - 3 = 7, so 7 characters plus the three-dot ellipsis
                                    // fill the 10 characters left. A negative index is clamped to
                                    // 0, which leaves only the ellipsis.
                                    if (charCount > maxChars) {
                                        // Leave room for the trailing "..."
                                        val truncateIndex = text.length - (charCount - maxChars) - 3
                                        addEllipsized(
                                            SpannableStringBuilder(text.take(if (truncateIndex < 0) 0 else truncateIndex)),
                                            "...",
                                            textView,
                                            bottomLayout,
                                            rowRoot
                                        )
                                        break
                                    }
                                    // Within budget the row is shown in full, and the loop goes on
                                    // to the next block.
                                    textView.text = text
                                    bottomLayout.addView(rowRoot)
                                }

                                "N" -> {
                                    // Numbered rows put toListNumber of audioTitle, a dot and two
                                    // spaces before the text. Only the trimmed text is added to
                                    // charCount; the prefix is never counted.
                                    val noteBinding = FooterTextBinding.inflateThree(inflater)
                                    val textView = noteBinding.first
                                    val text = styledRowText(textView, b.gravity.toGravity(), textColor, b)
                                        .toSpannable(true, noteBg)
                                        .trimEnd()
                                    charCount += text.length
                                    val bindingRoot = noteBinding.root
                                    // Over budget, the cut follows the same rule as the plain
                                    // rows. The number prefix stays whole, and only the text after
                                    // it is shortened before the ellipsis.
                                    if (charCount <= maxChars) {
                                        textView.text = SpannableStringBuilder()
                                            .append("${b.audioTitle.toListNumber()}.  ")
                                            .append(text)
                                        bottomLayout.addView(bindingRoot)
                                        continue
                                    }
                                    val truncateIndex = text.length - (charCount - maxChars) - 3
                                    textView.text = SpannableStringBuilder()
                                        .append("${b.audioTitle.toListNumber()}.  ")
                                        .append(text.take(if (truncateIndex < 0) 0 else truncateIndex))
                                        .append("...")
                                    bottomLayout.addView(bindingRoot)
                                    break
                                }

                                "C" -> {
                                    // Checkbox rows pick one of four icons from the dark-mode
                                    // preference and the checked flag. A checked item's text is
                                    // also struck through.
                                    val checkBinding = PreviewCheckBinding.inflate(inflater)
                                    val isDarkMode = PreferenceProvider.isDarkMode
                                    val imageResource =
                                        if (isDarkMode) if (b.checked) R.drawable.ic_checkbox_square_wh_round
                                        else R.drawable.ic_box_square_wh_round
                                        else if (b.checked) R.drawable.ic_checkbox_square_black_round
                                        else R.drawable.ic_box_square_black_round
                                    checkBinding.icon.setImageResource(imageResource)
                                    val d = checkBinding.text
                                    d.setStrikeThrough(b.checked)
                                    d.gravity = b.gravity.toGravity()
                                    d.setTextColor(textColor)
                                    // Unlike the other text rows, the raw txtPath is formatted
                                    // here directly. This row's TextView is styled above instead
                                    // of through styledRowText.
                                    val text = b.txtPath.toSpannable(true, noteBg).trimEnd()
                                    charCount += text.length
                                    val bindingRoot = checkBinding.root
                                    if (charCount <= maxChars) {
                                        d.text = text
                                        bottomLayout.addView(bindingRoot)
                                        continue
                                    }
                                    val truncateIndex = text.length - (charCount - maxChars) - 3
                                    d.text = SpannableStringBuilder(
                                        text.take(if (truncateIndex < 0) 0 else truncateIndex)
                                    ).append("...")
                                    bottomLayout.addView(bindingRoot)
                                    break
                                }

                                "B" -> {
                                    // Bulleted rows put a bullet and two spaces before the text.
                                    // As with numbers, the prefix is not counted in charCount and
                                    // survives any cut whole.
                                    val builder = FooterTextBinding.inflateThree(inflater)
                                    val textView = builder.first
                                    val text = styledRowText(textView, b.gravity.toGravity(), textColor, b)
                                        .toSpannable(true, noteBg)
                                        .trimEnd()
                                    charCount += text.length
                                    val bindingRoot = builder.root
                                    if (charCount <= maxChars) {
                                        textView.text = SpannableStringBuilder()
                                            .append("\u2022  ")
                                            .append(text)
                                        bottomLayout.addView(bindingRoot)
                                        continue
                                    }
                                    val truncateIndex = text.length - (charCount - maxChars) - 3
                                    textView.text = SpannableStringBuilder()
                                        .append("\u2022  ")
                                        .append(text.take(if (truncateIndex < 0) 0 else truncateIndex))
                                        .append("...")
                                    bottomLayout.addView(bindingRoot)
                                    break
                                }
                            }
                        }
                        // The container is shown whenever the preview loop ran. This includes the
                        // case where every block was skipped or the first block ended the loop,
                        // leaving the container with no rows.
                        bottomLayout.show()
                    } else {
                        // When the preview is skipped, the container is hidden.
                        bottomLayout.hide()
                    }

                    val strokeColor: Int
                    // Selected cards get the selected stroke width and colour from settings, and
                    // every other card gets the normal pair. The pair is reapplied on each bind,
                    // so the stroke follows the current isSelected flag.
                    val strokeWidth = if (item.isSelected) {
                        strokeColor = adapterParams.selectedStrokeColor
                        adapterParams.selectedStrokeWidth
                    } else {
                        strokeColor = adapterParams.strokeColor
                        adapterParams.strokeWidth
                    }
                    noteItemParent.setStroke(strokeWidth, strokeColor)
                    // Both listeners receive this adapter, the FNotes item, the binding and the
                    // number 1. Mode 0 staggered-grid cards get the long-click listener without
                    // any check of longPress.
                    root.setOnClickListener(ItemClickListener(this@NoteListAdapter, 1, item, this))
                    root.setOnLongClickListener(SelectionLongClickListener(item, this, this@NoteListAdapter, 1))
                }

                is ThumbnailViewHolder -> bindNote2(holder.binding, position)

                is FooterViewHolder -> holder.binding.apply {
                    // This is the compact list card of mode 0. A blank title is replaced by the
                    // untitled string instead of being hidden. The body appears as one summary
                    // line in notePreview, not as separate rows.
                    val item = (items as ArrayList<FNotes>)[position]
                    val adapterParams = settings as AdapterParams
                    val title = item.title
                    val notBlank = !title.isBlank()
                    if (notBlank) (noteTitle as TextView).text = title
                    else {
                        val txt = (root as MaterialCardView).context.getString(R.string.untitled)
                        (noteTitle as TextView).text = txt
                    }
                    (isFavourite as ImageView).showIf(item.isFavourite)
                    (isPinned as ImageView).showIf(item.isPinned)
                    val noteBg = item.noteBg
                    (noteItem as ConstraintLayout).applyNoteBackground(noteBg, adapterParams.defCardColor)

                    var textColor = item.responseColor
                    if (textColor == 0 || noteBg.type <= 0) {
                        textColor = adapterParams.defIconColor
                    }
                    (noteTitle as TextView).setTextColor(textColor)
                    // Title and preview share the colour chosen above, so both follow the same
                    // responseColor and background rule.
                    val preview = notePreview as TextView
                    preview.setTextColor(textColor)

                    val bodyList = item.bodyList
                    val card = root as MaterialCardView
                    val previewText: CharSequence
                    if (bodyList.isNotEmpty()) {
                        // imageBodies filters the body list for images; only the first one it
                        // returns is loaded into the thumbnail. Without any image the thumbnail is
                        // hidden, even when the body has text.
                        val images = bodyList.imageBodies()
                        val image = noteImg as ShapeableImageView
                        // The thumbnail shows the first image body. The note image is hidden when
                        // there is none, and also when the body list is empty.
                        if (images.isNotEmpty()) {
                            val body = images.first()
                            Glide.with(card.context)
                                .load(body.txtPath)
                                .skipMemoryCache(true)
                                .centerCrop()
                                .into(image)
                            image.show()
                        } else {
                            image.hide()
                        }
                        if (adapterParams.showNoteBody) {
                            // One-line summary of the body, at most 50 characters.
                            val builder = SpannableStringBuilder()
                            previewText = builder
                            // charCount counts only trimmed text. The " • " separators and the
                            // number prefixes are appended without being counted, so the line on
                            // screen can be longer than 50 characters.
                            var charCount = 0
                            for (b in bodyList) {
                                when (b.TAG) {
                                    "N" -> {
                                        // A numbered item writes its prefix first, with a
                                        // separator only when text already went before it. Then it
                                        // writes the text, cut to what remains of the 50 once the
                                        // limit is passed.
                                        val text = b.txtPath.toSpannable(true, noteBg).trimEnd()
                                        val length = text.length
                                        charCount += length
                                        val number = b.audioTitle.toListNumber()
                                        // charCount - length is the total before this block, so it
                                        // is above 0 only when earlier blocks added text. A block
                                        // whose text trims to nothing adds no length, so the next
                                        // block gets no separator either.
                                        val prefixed = if (charCount - length > 0)
                                            builder.append(" \u2022 ").append("$number. ")
                                        else builder.append("$number. ")
                                        if (charCount > 50) {
                                            // Example: 30 characters so far and a 40-character
                                            // item give charCount 70. take(40 - 20) keeps 20
                                            // characters, bringing the counted text to exactly 50.
                                            // No ellipsis is added in this summary line.
                                            prefixed.append(text.take(length - (charCount - 50)))
                                            break
                                        }
                                        prefixed.append(text)
                                    }

                                    "B", "C", "H", "CA", "ST", "R", "S", "T" -> {
                                        val text = b.txtPath.toSpannable(true, noteBg).trimEnd()
                                        val length = text.length
                                        charCount += length
                                        if (charCount <= 50) {
                                            if (charCount - length > 0) {
                                                builder.append(" \u2022 ").append(text)
                                                continue
                                            }
                                            builder.append(text)
                                            continue
                                        }
                                        // truncateIndex cannot be negative here, because the total
                                        // before this block was at most 50 or the loop would
                                        // already have ended. Example: 45 so far plus a
                                        // 12-character block gives 57, so 12 - 7 = 5 characters
                                        // are kept.
                                        val truncateIndex = length - (charCount - 50)
                                        if (charCount - length <= 0) {
                                            builder.append(text.take(truncateIndex))
                                            break
                                        }
                                        builder.append(" \u2022 ").append(text.take(truncateIndex))
                                        break
                                    }
                                }
                            }
                        } else {
                            // With body previews turned off the line shows a single dash. The
                            // image thumbnail above is still set from the body either way.
                            previewText = "-"
                        }
                    } else {
                        // An empty body hides the image and shows the empty string resource,
                        // whatever showNoteBody says.
                        noteImg.hide()
                        previewText = card.context.getString(R.string.empty)
                    }
                    preview.text = previewText

                    val strokeColor: Int
                    val strokeWidth: Int
                    if (item.isSelected) {
                        strokeColor = adapterParams.selectedStrokeColor
                        strokeWidth = adapterParams.selectedStrokeWidth
                    } else {
                        strokeColor = adapterParams.strokeColor
                        strokeWidth = adapterParams.strokeWidth
                    }
                    (noteItemParent as MaterialCardView).setStroke(strokeWidth, strokeColor)

                    // Click and long click both get the number 3 and the binding. This card also
                    // always gets the long-click listener.
                    card.setOnClickListener(ItemClickListener(this@NoteListAdapter, 3, item, this))
                    card.setOnLongClickListener(SelectionLongClickListener(item, this, this@NoteListAdapter, 3))
                }
            }

            // Modes 1 and 2 do all their binding in their own methods. A viewType other than 0, 1
            // and 2 binds nothing here, although onCreateViewHolder still builds mode 2 holders
            // for it.
            1 -> bindHolder(holder, position)
            2 -> bindNoteViewHolder(holder, position)
        }
    }

    /**
     * Modes 0 and 1 count FNotes items and mode 2 counts Note items.
     */
    override fun getItemCount() = when (viewType) {
        // Only the list is cast, and the element types are erased, so the count never depends on
        // what the list holds.
        0 -> (items as ArrayList<FNotes>).size
        1 -> (items as ArrayList<FNotes>).size
        else -> (items as ArrayList<Note>).size
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {

            // Reading an element forces the cast to FNotes, so a list of the wrong kind throws
            // here, before any holder is created.
            1 -> (items as ArrayList<FNotes>)[position].viewType
            0 -> (items as ArrayList<FNotes>)[position].viewType
            // Mode 2 returns folderId unchanged, so a heading Note must carry -999, and any other
            // value selects a note card.
            2 -> (items as ArrayList<Note>)[position].folderId
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Binds every mode 1 holder. Compact folder cards and folder rows go to bindItem, grid cards
     * to bindNote2, and headings, staggered-grid cards and list cards are bound here.
     */
    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileCompactViewHolder -> bindItem(holder, position, true)

            is HeaderCompactViewHolder -> bindItem(holder, position, false)

            else -> {
                // items is read untyped here, and each element is cast where it is used. Every
                // holder of this mode expects FNotes.
                val items = this.items as ArrayList<*>
                if (holder is TitleCompactViewHolder) {
                    // Same full-span rule as in mode 0: the cast needs a staggered grid layout
                    // manager whenever columnCount is 1.
                    if (columnCount == 1) {
                        holder.binding.root.layoutParams.apply {
                            (this as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
                        }
                    }
                    holder.binding.root.text = (items[position] as FNotes).title
                } else {
                    val settings = this.settings as AdapterParams
                    if (holder is SubtitleCompactViewHolder) {
                        // This is the mode 1 staggered-grid card. It gives the same result as the
                        // mode 0 card, but uses ViewUtils calls, the named budget constants and
                        // its own listener kind.
                        val note = items[position] as FNotes

                        holder.binding.apply {
                            if (note.title.isBlank()) {
                                ViewUtils.hide(homeTitleItem)
                            } else {
                                homeTitleItem.text = note.title
                                ViewUtils.show(homeTitleItem)
                            }
                            ViewUtils.setVisibleOrGone(isFavourite, note.isFavourite)
                            ViewUtils.setVisibleOrGone(isPinned, note.isPinned)
                            val bg = note.noteBg
                            ViewUtils.applyBackground(noteItem, bg, settings.defCardColor)

                            var textColor = note.responseColor
                            // Same colour rule as the other cards: a non-zero responseColor only
                            // counts with a background type above 0.
                            if (textColor == 0 || bg.type <= 0) {
                                textColor = settings.defIconColor
                            }
                            homeTitleItem.setTextColor(textColor)

                            val img = note.cover.path
                            // A blank path hides the cover. A non-blank one loads only when the
                            // file exists; otherwise the cover view stays as it is.
                            if (img.isNotBlank()) {
                                val file = File(img)
                                if (file.exists()) {
                                    Glide.with(root.context)
                                        .load(file)
                                        .centerCrop()
                                        .skipMemoryCache(true)
                                        .into(noteCover)
                                    ViewUtils.show(noteCover)
                                }
                            } else {
                                ViewUtils.hide(noteCover)
                            }

                            bottomLayout.apply {
                                // Clear previous views
                                if (childCount > 0) removeAllViews()

                                val noteBodies = note.bodyList
                                if (noteBodies.isNotEmpty() && settings.showNoteBody) {
                                    // imageBodyCounted and fileAttachmentCounted do the same job
                                    // as the image and file counts of the mode 0 card: one image
                                    // at most, and the preview stops at a third file.
                                    var currentCharCount = 0
                                    var imageBodyCounted = false
                                    var fileAttachmentCounted = 0 // Number of file attachments shown so far
                                    var currentMaxChars: Int

                                    for (value in noteBodies) {

                                        // Once an image is shown, less text fits in the preview
                                        currentMaxChars = if (imageBodyCounted) MAX_CHARS_IMAGE else MAX_CHARS_FULL

                                        // Each text is trimmed at the end before its length counts
                                        when (value.TAG) {
                                            "B" -> {
                                                val binding = FooterTextBinding.inflateThree(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                // Worked example with the 80 budget after an image:
                                                // 70 counted plus a 15-character bullet gives 85.
                                                // keep is 15 - 5 - 3 = 7, so the bullet, 7
                                                // characters and the ellipsis are shown, and the
                                                // loop stops.
                                                if (currentCharCount <= currentMaxChars) {
                                                    binding.first.text = SpannableStringBuilder().append("\u2022  ").append(text)
                                                    addView(binding.root)
                                                    continue
                                                }
                                                val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                binding.first.text = SpannableStringBuilder()
                                                    .append("\u2022  ")
                                                    .append(text.take(if (keep < 0) 0 else keep))
                                                    .append("...")
                                                addView(binding.root)
                                                break
                                            }

                                            "C" -> {
                                                // The icon choice uses the dark-mode preference and
                                                // the checked flag, like the checkbox rows of the
                                                // other cards.
                                                val binding = PreviewCheckBinding.inflate(settings.inflater)
                                                val darkTheme = PreferenceProvider.isDarkMode
                                                binding.icon.setImageResource(
                                                    if (darkTheme) {
                                                        if (value.checked) R.drawable.ic_checkbox_square_wh_round else R.drawable.ic_box_square_wh_round
                                                    } else {
                                                        if (value.checked) R.drawable.ic_checkbox_square_black_round else R.drawable.ic_box_square_black_round
                                                    }
                                                )
                                                val previewEditor = binding.text
                                                ViewUtils.setStrikeThrough(previewEditor, value.checked)
                                                previewEditor.gravity = ViewUtils.alignmentToGravity(value.gravity)
                                                previewEditor.setTextColor(textColor)
                                                // Checkbox text comes from txtPath without the styledRowText
                                                // formatting step the other text rows use.
                                                val text = ViewUtils.formatTextForBg(value.txtPath, true, bg).trimEnd()
                                                currentCharCount += text.length
                                                val checkRoot = binding.root
                                                if (currentCharCount <= currentMaxChars) {
                                                    previewEditor.text = text
                                                    addView(checkRoot)
                                                    continue
                                                }
                                                val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                previewEditor.text =
                                                    SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)).append("...")
                                                addView(checkRoot)
                                                break
                                            }

                                            "F" -> {
                                                // Files are checked in this order: an image already
                                                // shown, two files already shown, then the file's
                                                // existence. Each failed check ends the whole
                                                // preview, not just this block.
                                                if (imageBodyCounted) break
                                                if (fileAttachmentCounted > 1) break
                                                val binding = PreviewFileBinding.inflate(settings.inflater)
                                                val file = File(value.txtPath)
                                                if (!file.exists()) break
                                                // getDocumentTypeCode maps the extension to a code.
                                                // Codes 1, 3, 4 and 5 pick their own icons, and
                                                // every other code shows ic_excel.
                                                val iconDrawableRes = when (ViewUtils.getDocumentTypeCode(file.extension)) {
                                                    1 -> R.drawable.ic_firebase
                                                    3 -> R.drawable.ic_pdf
                                                    4 -> R.drawable.ic_ppt
                                                    5 -> R.drawable.ic_word
                                                    else -> R.drawable.ic_excel
                                                }
                                                binding.icon.setImageResource(iconDrawableRes)
                                                (binding.text).text = file.nameWithoutExtension
                                                addView(binding.root)
                                                fileAttachmentCounted++
                                            }

                                            "I" -> {
                                                // A second image ends the preview. The first image
                                                // sets imageBodyCounted, so the smaller budget
                                                // applies from the next block on.
                                                if (imageBodyCounted) break
                                                val binding = PreviewImageBinding.inflate(settings.inflater)
                                                val imageRoot = binding.root
                                                Glide.with(imageRoot.context)
                                                    .load(value.txtPath)
                                                    .into(binding.image)
                                                addView(imageRoot)
                                                imageBodyCounted = true
                                            }

                                            "N" -> {
                                                // Numbered rows use the same layout as bullets.
                                                // Their prefix comes from parseIntOrDefault of
                                                // audioTitle and is not counted in the budget.
                                                val binding = FooterTextBinding.inflateThree(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount <= currentMaxChars) {
                                                    binding.first.text = SpannableStringBuilder()
                                                        .append("${ViewUtils.parseIntOrDefault(value.audioTitle)}.  ")
                                                        .append(text)
                                                    addView(binding.root)
                                                    continue
                                                }
                                                val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                binding.first.text = SpannableStringBuilder()
                                                    .append("${ViewUtils.parseIntOrDefault(value.audioTitle)}.  ")
                                                    .append(text.take(if (keep < 0) 0 else keep))
                                                    .append("...")
                                                addView(binding.root)
                                                break
                                            }

                                            "H" -> {
                                                // Headings use FooterTextBinding.inflateOne. Within
                                                // budget they show the trimmed text with no prefix
                                                // and the loop continues.
                                                val binding = FooterTextBinding.inflateOne(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                // Heading-style rows hand truncation to addEllipsized, which
                                                // receives the cut text, the "..." suffix, the view
                                                // and this container.
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    addEllipsized(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.first, this, binding.root
                                                    )
                                                    break
                                                }
                                                binding.first.text = text
                                                addView(binding.root)
                                            }

                                            "ST" -> {
                                                // "ST" rows differ from headings only in using
                                                // inflateTwo of the same binding class.
                                                val binding = FooterTextBinding.inflateTwo(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    addEllipsized(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.first, this, binding.root
                                                    )
                                                    break
                                                }
                                                binding.first.text = text
                                                addView(binding.root)
                                            }

                                            "CA" -> {
                                                // "CA" rows use TextRowBinding.inflateOne; the count
                                                // and cut follow the heading branch exactly.
                                                val binding = TextRowBinding.inflateOne(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    addEllipsized(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.first, this, binding.root
                                                    )
                                                    break
                                                }
                                                binding.first.text = text
                                                addView(binding.root)
                                            }

                                            "R" -> {
                                                // "R" rows inflate the same layout as bullets and
                                                // numbers, but show their text with no prefix.
                                                val binding = FooterTextBinding.inflateThree(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    addEllipsized(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.first, this, binding.root
                                                    )
                                                    break
                                                }
                                                binding.first.text = text
                                                addView(binding.root)
                                            }

                                            "S" -> {
                                                // "S" rows use TextRowBinding.inflateTwo with the
                                                // shared count-and-cut steps.
                                                val binding = TextRowBinding.inflateTwo(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    addEllipsized(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.first, this, binding.root
                                                    )
                                                    break
                                                }
                                                binding.first.text = text
                                                addView(binding.root)
                                            }

                                            "T" -> {
                                                // "T" rows use TextRowBinding.inflateThree; this is
                                                // the last text tag, and unknown tags fall to the
                                                // empty else below.
                                                val binding = TextRowBinding.inflateThree(settings.inflater)
                                                val rowGravity = ViewUtils.alignmentToGravity(value.gravity)
                                                val text = ViewUtils.formatTextForBg(
                                                    styledRowText(binding.first, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    addEllipsized(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.first, this, binding.root
                                                    )
                                                    break
                                                }
                                                binding.first.text = text
                                                addView(binding.root)
                                            }

                                            else -> {}
                                        }
                                    }
                                    // The container is shown after the loop whatever was added, so
                                    // a preview that ended at its first block is visible but
                                    // empty.
                                    ViewUtils.show(this)
                                }
                                else {
                                    ViewUtils.hide(this)
                                }
                            }

                            // Stroke pair by selection state, as on the other cards; the pair is
                            // reapplied on every bind.
                            if (note.isSelected) {
                                ViewUtils.setCardStroke(noteItemParent, settings.selectedStrokeWidth, settings.selectedStrokeColor)
                            } else {
                                ViewUtils.setCardStroke(noteItemParent, settings.strokeWidth, settings.strokeColor)
                            }

                            // The listeners get VIEW_TYPE_SUBTITLE_COMPACT and holder.binding, the
                            // same object as this apply block's receiver. Long click is attached
                            // with no longPress check in mode 1.
                            root.setOnClickListener(ItemClickListener(this@NoteListAdapter, VIEW_TYPE_SUBTITLE_COMPACT, note, holder.binding))
                            root.setOnLongClickListener(SelectionLongClickListener(note, holder.binding, this@NoteListAdapter, VIEW_TYPE_SUBTITLE_COMPACT))
                        }
                    } else if (holder is ThumbnailCompactViewHolder) {
                        // Grid cards in mode 1 share bindNote2 with mode 0, so they pass the same
                        // kind 2 to their listeners.
                        bindNote2(holder.binding, position)
                    } else if (holder is FooterCompactViewHolder) {
                        // This is the mode 1 list card. Its binding is typed as
                        // CompactNoteBinding, so its views need no casts. The logic matches the
                        // mode 0 list card, with listener kind 6.
                        val note = items[position] as FNotes
                        val title = note.title
                        val binding: CompactNoteBinding = holder.binding
                        val titleView = binding.noteTitle
                        if (title.isNotBlank()) {
                            titleView.text = title
                        } else {
                            titleView.text = (binding.root as MaterialCardView).context.getString(R.string.untitled)
                        }
                        ViewUtils.setVisibleOrGone(binding.isFavourite, note.isFavourite)
                        ViewUtils.setVisibleOrGone(binding.isPinned, note.isPinned)
                        val noteItem = binding.noteItem
                        val bg = note.noteBg
                        ViewUtils.applyBackground(noteItem, bg, settings.defCardColor)

                        var textColor = note.responseColor
                        if (textColor == 0 || bg.type <= 0) {
                            textColor = settings.defIconColor
                        }
                        titleView.setTextColor(textColor)
                        val previewText = binding.notePreview
                        previewText.setTextColor(textColor)

                        val noteBodies = note.bodyList
                        val root: View = binding.root as MaterialCardView
                        val preview: CharSequence
                        if (noteBodies.isNotEmpty()) {
                            // Only the first image of the filtered list reaches the thumbnail; a
                            // body with no image hides it.
                            val images = ViewUtils.filterImageBodies(noteBodies)
                            val noteImg = binding.noteImg
                            if (images.isNotEmpty()) {
                                val firstImage = images.first()
                                Glide.with(root.context)
                                    .load(firstImage.txtPath)
                                    .skipMemoryCache(true)
                                    .centerCrop()
                                    .into(noteImg)
                                ViewUtils.show(noteImg)
                            } else {
                                ViewUtils.hide(noteImg)
                            }

                            if (settings.showNoteBody) {
                                // One-line summary of at most 50 characters
                                val builder = SpannableStringBuilder()
                                preview = builder
                                var charCount = 0
                                for (value in noteBodies) {
                                    when (value.TAG) {
                                        "N" -> {
                                            // Summary text is formatted straight from txtPath with
                                            // no gravity or colour step, because the whole line is
                                            // one TextView coloured above.
                                            val text = ViewUtils.formatTextForBg(value.txtPath, true, bg).trimEnd()
                                            val length = text.length
                                            charCount += length
                                            val number = ViewUtils.parseIntOrDefault(value.audioTitle)
                                            // Prefix and text are built in one expression, so the
                                            // cut case and the full case differ only in
                                            // take(keep). The prefix and separator are never
                                            // counted.
                                            if (charCount > 50) {
                                                val keep = length - (charCount - 50)
                                                (if (charCount - length > 0) builder.append(" \u2022 ").append("$number. ")
                                                else builder.append("$number. ")).append(text.take(keep))
                                                break
                                            }
                                            (if (charCount - length > 0) builder.append(" \u2022 ").append("$number. ")
                                            else builder.append("$number. ")).append(text)
                                        }

                                        "B", "C", "H", "CA", "ST", "R", "S", "T" -> {
                                            val text = ViewUtils.formatTextForBg(value.txtPath, true, bg).trimEnd()
                                            val length = text.length
                                            charCount += length
                                            if (charCount <= 50) {
                                                if (charCount - length > 0) {
                                                    builder.append(" \u2022 ").append(text)
                                                    continue
                                                }
                                                builder.append(text)
                                                continue
                                            }
                                            // keep is at least 0, because the total before this
                                            // block was at most 50. Example: 48 so far plus 10
                                            // gives 58, so 2 characters are kept.
                                            val keep = length - (charCount - 50)
                                            if (charCount - length <= 0) {
                                                builder.append(text.take(keep))
                                                break
                                            }
                                            builder.append(" \u2022 ").append(text.take(keep))
                                            break
                                        }

                                        else -> {}
                                    }
                                }
                            } else {
                                // A dash stands in for the summary when showNoteBody is off; the
                                // thumbnail is still set.
                                preview = "-"
                            }
                        } else {
                            ViewUtils.hide(binding.noteImg)
                            // An empty body hides the image and shows the empty string resource,
                            // whether or not previews are on.
                            preview = root.context.getString(R.string.empty)
                        }
                        previewText.text = preview

                        val noteItemParent = binding.noteItemParent
                        if (note.isSelected) {
                            ViewUtils.setCardStroke(noteItemParent, settings.selectedStrokeWidth, settings.selectedStrokeColor)
                        } else {
                            ViewUtils.setCardStroke(noteItemParent, settings.strokeWidth, settings.strokeColor)
                        }

                        // Both listeners get kind 6 and the CompactNoteBinding. The long-click
                        // listener is attached without a longPress check in this mode.
                        root.setOnClickListener(ItemClickListener(this@NoteListAdapter, 6, note, binding))
                        root.setOnLongClickListener(SelectionLongClickListener(note, binding, this@NoteListAdapter, 6))
                    }
                }
            }
        }
    }

    /**
     * Binds mode 2, where items holds Note objects. Headings and the staggered-grid and list cards
     * are bound here, and grid cards through bindNote. Long-click listeners are attached only when
     * settings.longPress is on.
     */
    private fun bindNoteViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = items as ArrayList<Note>
        when (holder) {
            is CardListViewHolder -> {
                with(holder.binding) {
                    // Same full-span rule: with columnCount 1 the cast needs a staggered grid
                    // layout manager.
                    if (columnCount == 1) {
                        val params: android.view.ViewGroup.LayoutParams =
                            root.layoutParams
                        (params as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
                    }
                    // The heading text comes from the heading Note's title and is shown even when
                    // blank; the heading gets no listeners.
                    subtitle.text = list[position].title
                }

            }

            else -> {
                val set: AdapterParams = settings as AdapterParams
                when (holder) {
                    is SubtitleLargeViewHolder -> {
                        val note = list[position]
                        val binding = holder.binding
                        // Note uses pinnedNote where FNotes uses isPinned, and body where FNotes
                        // uses bodyList. The two note types are not read through one shared path.
                        val i = note.responseColor
                        if (note.title.isBlank()) {
                            binding.homeTitleItem.hide()
                        } else {
                            with(binding.homeTitleItem) {
                                text = note.title
                                show()
                            }
                        }

                        binding.isFavourite.showIf(note.isFavourite)
                        binding.isPinned.showIf(note.pinnedNote)
                        binding.noteItem.applyNoteBackground(note.noteBg, set.defCardColor)
                        // Example: a responseColor of 0 gives defIconColor whatever the
                        // background. A non-zero colour also needs noteBg.type above 0 to be used.
                        val colorText = if (i != 0 && note.noteBg.type > 0) i else set.defIconColor
                        binding.homeTitleItem.setTextColor(colorText)
                        val coverPath = note.cover.path
                        val imgCover = binding.noteCover
                        if (!coverPath.isBlank()) {
                            val imgFile = File(coverPath)
                            // a missing cover file leaves the cover view as it is
                            if (imgFile.exists()) {
                                Glide.with(binding.root.context)
                                    .load(imgFile).centerCrop().skipMemoryCache(true).into(imgCover)
                                imgCover.show()
                            }
                        } else {
                            imgCover.hide()
                        }
                        val container = binding.bottomLayout
                        // The container is cleared first, because a recycled card still holds the
                        // rows of the note it showed before.
                        if (container.childCount > 0) {
                            container.removeAllViews()
                        }
                        if (note.body.isNotEmpty() && set.showNoteBody) {
                            val noteBg = note.noteBg
                            // totalWordCount sums the characters of trimmed text rows.
                            // maxWordCount and maxMediumWordCount are the 150 and 80 character
                            // budgets, and maxLengthCount holds whichever applies.
                            var totalWordCount = 0
                            val maxWordCount = 150
                            val maxMediumWordCount = 80
                            var maxLengthCount = maxWordCount
                            var fileCount = 0
                            var imageCount = 0
                            for (item in note.body) {

                                // once an image is shown, less text fits in the preview
                                if (imageCount != 0) {
                                    maxLengthCount = maxMediumWordCount
                                }
                                when (item.TAG) {
                                    "I" -> {
                                        // A second image ends the preview. The first image sets
                                        // imageCount, which lowers the budget from the next block.
                                        if (imageCount != 0) break
                                        val binding0 = PreviewImageBinding.inflate(set.inflater)
                                        with(binding0.root) {
                                            Glide.with(context)
                                                .load(item.txtPath).into(binding0.image)
                                            container.addView(this)
                                        }
                                        imageCount = 1
                                    }
                                    "T", "R", "S", "H", "CA", "ST" -> {
                                        // each tag inflates its own row layout with the same views
                                        val (rowRoot, rowText) = when (item.TAG) {
                                            "R" -> FooterTextBinding.inflateThree(set.inflater).let { it.root to it.first }
                                            "H" -> FooterTextBinding.inflateOne(set.inflater).let { it.root to it.first }
                                            "ST" -> FooterTextBinding.inflateTwo(set.inflater).let { it.root to it.first }
                                            "S" -> TextRowBinding.inflateTwo(set.inflater).let { it.root to it.first }
                                            "T" -> TextRowBinding.inflateThree(set.inflater).let { it.root to it.first }
                                            else -> TextRowBinding.inflateOne(set.inflater).let { it.root to it.first }
                                        }
                                        val item1 = styledRowText(rowText, item.gravity.toGravity(), colorText, item)
                                            .toSpannable(true, noteBg)
                                        // The text is trimmed at the end by hand. lastChar is the
                                        // index of the last non-whitespace character, or -1 for
                                        // empty or all-blank text. That gives a length of 0, which
                                        // costs no budget but still adds an empty row.
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        if (totalWordCount <= maxLengthCount) {
                                            rowText.text = string
                                            container.addView(rowRoot)
                                        } else {
                                            // Example: budget 150, 148 counted before and a
                                            // 12-character row give 160. exceedingCount is 10 and
                                            // remainingAllowed is 12 - 10 - 3 = -1, so
                                            // effectiveRemaining stays 0 and the row shows only
                                            // the ellipsis.
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            val remainingAllowed = string.length - exceedingCount - 3
                                            var effectiveRemaining = 0
                                            if (remainingAllowed > 0) effectiveRemaining = remainingAllowed
                                            val sb = SpannableStringBuilder(string.take(effectiveRemaining))
                                            addEllipsized(sb, "...", rowText, container, rowRoot)
                                            break
                                        }
                                    }
                                    "F" -> {
                                        // Checks the image, then the file count, then the file's
                                        // existence. Any failing check ends the whole preview, not
                                        // just this block.
                                        if (imageCount != 0) break
                                        if (fileCount > 1) break
                                        val binding0 = PreviewFileBinding.inflate(set.inflater)
                                        val file1 = File(item.txtPath)
                                        if (!file1.exists()) break
                                        // fileTypeOf maps the extension to a code. Codes 1, 3, 4
                                        // and 5 pick their own icons, and every other code falls
                                        // back to ic_excel.
                                        val icon = when (file1.extension.fileTypeOf()) {
                                            1 -> R.drawable.ic_firebase
                                            3 -> R.drawable.ic_pdf
                                            4 -> R.drawable.ic_ppt
                                            5 -> R.drawable.ic_word
                                            else -> R.drawable.ic_excel
                                        }
                                        binding0.icon.setImageResource(icon)
                                        binding0.text.text = file1.nameWithoutExtension
                                        with(binding0.root) {
                                            container.addView(this)
                                        }
                                        fileCount++
                                    }
                                    "N" -> {
                                        val binding0 = FooterTextBinding.inflateThree(set.inflater)
                                        val s = binding0.first
                                        val item1 = styledRowText(s, item.gravity.toGravity(), colorText, item)
                                            .toSpannable(true, noteBg)
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        // Numbered rows prefix parseNumber of audioTitle, a dot
                                        // and two spaces. Only the trimmed text counts against the
                                        // budget.
                                        if (totalWordCount <= maxLengthCount) {
                                            val string1 = SpannableStringBuilder()
                                                .append("${item.audioTitle.parseNumber()}.  ").append(string)
                                            s.text = string1
                                            container.addView(binding0.root)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            val remainingAllowed = string.length - exceedingCount - 3
                                            var effectiveRemaining = 0
                                            if (remainingAllowed > 0) effectiveRemaining = remainingAllowed
                                            val sb = SpannableStringBuilder()
                                                .append("${item.audioTitle.parseNumber()}.  ")
                                                .append(string.take(effectiveRemaining)).append("...")
                                            s.text = sb
                                            container.addView(binding0.root)
                                            break
                                        }

                                    }
                                    "C" -> {
                                        // The four checkbox icons are chosen by dark mode and by
                                        // the checked flag, as on the other cards.
                                        val binding0 = PreviewCheckBinding.inflate(set.inflater)
                                        val darkMode = PreferenceProvider.isDarkMode
                                        binding0.icon.setImageResource(
                                            if (darkMode) {
                                                if (item.checked) R.drawable.ic_checkbox_square_wh_round else R.drawable.ic_box_square_wh_round
                                            } else {
                                                if (item.checked) R.drawable.ic_checkbox_square_black_round else R.drawable.ic_box_square_black_round
                                            }
                                        )
                                        val previewEditor = binding0.text
                                        with(previewEditor) {
                                            setStrikeThrough(item.checked)
                                            gravity = item.gravity.toGravity()
                                            setTextColor(colorText)
                                        }
                                        // Checkbox text is formatted from txtPath directly;
                                        // gravity, colour and strike-through were already set on
                                        // previewEditor above.
                                        val item1 = item.txtPath.toSpannable(true, noteBg)
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        val row = binding0.root
                                        if (totalWordCount <= maxLengthCount) {
                                            previewEditor.text = string
                                            container.addView(row)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            val remainingAllowed = string.length - exceedingCount - 3
                                            var effectiveRemaining = 0
                                            if (remainingAllowed > 0) effectiveRemaining = remainingAllowed
                                            val sb = SpannableStringBuilder(string.take(effectiveRemaining)).append("...")
                                            previewEditor.text = sb
                                            container.addView(row)
                                            break
                                        }

                                    }

                                    "B" -> {
                                        val binding0 = FooterTextBinding.inflateThree(set.inflater)
                                        val s = binding0.first
                                        val item1 = styledRowText(s, item.gravity.toGravity(), colorText, item)
                                            .toSpannable(true, noteBg)
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        // Bulleted rows prefix a bullet and two spaces, which are
                                        // not counted; over budget the bullet stays and only the
                                        // text is cut.
                                        if (totalWordCount <= maxLengthCount) {
                                            val string1 = SpannableStringBuilder().append("•  ").append(string)
                                            s.text = string1
                                            container.addView(binding0.root)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            val remainingAllowed = string.length - exceedingCount - 3
                                            var effectiveRemaining = 0
                                            if (remainingAllowed > 0) effectiveRemaining = remainingAllowed
                                            val sb = SpannableStringBuilder().append("•  ")
                                                .append(string.take(effectiveRemaining)).append("...")
                                            s.text = sb
                                            container.addView(binding0.root)
                                            break
                                        }
                                    }

                                    else -> {

                                    }
                                }
                            }
                            // Shown after the loop whatever it added, including when the first
                            // block ended it with no row.
                            container.show()
                        } else {
                            container.hide()
                        }

                        // Selected and normal stroke pairs are reapplied on each bind, so the
                        // stroke follows isSelected.
                        if (note.isSelected) {
                            with(binding.noteItemParent) {
                                setCardColors(set.selectedStrokeWidth, set.selectedStrokeColor)
                            }
                        } else {
                            with(binding.noteItemParent) {
                                setCardColors(set.strokeWidth, set.strokeColor)
                            }
                        }

                        // Both listeners get kind 8 and the binding. The long-click listener is
                        // created only when longPress is on; otherwise this bind sets none.
                        val onClick = ItemClickListener(this@NoteListAdapter, 8, note, binding)
                        binding.root.setOnClickListener(onClick)

                        if (set.longPress) {
                            val longPress = SelectionLongClickListener(note, binding, this@NoteListAdapter, 8)
                            binding.root.setOnLongClickListener(longPress)
                        }


                    }

                    is ThumbnailLargeViewHolder -> {
                        // Grid cards in mode 2 are bound by bindNote, which reads the element at
                        // position as a Note.
                        bindNote(holder.binding, position)
                    }

                    is FooterLargeViewHolder -> {
                        // This is the mode 2 list card. It uses the same summary rules as the
                        // other list cards, with Note's pinnedNote and body, kind 7 listeners, and
                        // a long click only when longPress is on.
                        val note = list[position]
                        val binding = holder.binding
                        val title = note.title
                        val titleView = binding.noteTitle as TextView
                        val root = binding.root as MaterialCardView
                        if (title.isNotBlank()) {
                            titleView.text = title
                        } else {
                            // A blank title shows the untitled string, since list cards always
                            // show a title line.
                            titleView.text = root.context.getString(R.string.untitled)
                        }
                        (binding.isFavourite as ImageView).showIf(note.isFavourite)
                        (binding.isPinned as ImageView).showIf(note.pinnedNote)
                        (binding.noteItem as ConstraintLayout).applyNoteBackground(note.noteBg, set.defCardColor)
                        val i = note.responseColor
                        val colorText = if (i != 0 && note.noteBg.type > 0) i else set.defIconColor
                        titleView.setTextColor(colorText)
                        val notePreview = binding.notePreview as TextView
                        notePreview.setTextColor(colorText)
                        val body = note.body
                        if (body.isNotEmpty()) {
                            // The thumbnail shows the first image body; without one it is hidden,
                            // and an empty body hides it further down.
                            val images = body.imageBodies()
                            val noteImg = binding.noteImg as ShapeableImageView
                            if (images.isNotEmpty()) {
                                val firstImage = images.first()
                                Glide.with(root.context)
                                    .load(firstImage.txtPath).skipMemoryCache(true).centerCrop().into(noteImg)
                                noteImg.show()
                            } else {
                                noteImg.hide()
                            }
                            val sequence: CharSequence
                            if (set.showNoteBody) {
                                val noteBg = note.noteBg
                                val builder = SpannableStringBuilder()
                                sequence = builder
                                // the preview line is cut off after 50 characters
                                var totalLength = 0
                                for (item in body) {
                                    when (item.TAG) {
                                        "N" -> {
                                            val item1 = item.txtPath.toSpannable(true, noteBg)
                                            // Trailing whitespace is cut by hand: an all-blank
                                            // text gives an empty string that adds nothing to
                                            // totalLength.
                                            val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                            val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                            val length = string.length
                                            totalLength += length
                                            val number = item.audioTitle.parseNumber()
                                            if (totalLength > 50) {
                                                val remainingAllowed = length - (totalLength - 50)
                                                // totalLength - length above 0 means earlier text
                                                // exists, so a separator goes before the number.
                                                // Example: 40 so far and a 20-character item give
                                                // 60, keeping 20 - 10 = 10 characters.
                                                val target = if (totalLength - length > 0) {
                                                    builder.append(" \u2022 ").append("$number. ")
                                                } else {
                                                    builder.append("$number. ")
                                                }
                                                target.append(string.take(remainingAllowed))
                                                break
                                            }
                                            (if (totalLength - length > 0) {
                                                builder.append(" \u2022 ").append("$number. ")
                                            } else {
                                                builder.append("$number. ")
                                            }).append(string)
                                        }

                                        "B", "C", "H", "CA", "ST", "R", "S", "T" -> {
                                            // Every other text tag, checkboxes included, joins the
                                            // line as plain text; image and file blocks fall to
                                            // the empty else and are skipped.
                                            val item1 = item.txtPath.toSpannable(true, noteBg)
                                            val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                            val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                            val length = string.length
                                            totalLength += length
                                            if (totalLength <= 50) {
                                                if (totalLength - length > 0) {
                                                    builder.append(" \u2022 ").append(string)
                                                } else {
                                                    builder.append(string)
                                                }
                                            } else {
                                                // remainingAllowed is never negative here, because
                                                // the total before this block was at most 50. No
                                                // ellipsis is appended in this summary.
                                                val remainingAllowed = length - (totalLength - 50)
                                                if (totalLength - length <= 0) {
                                                    builder.append(string.take(remainingAllowed))
                                                } else {
                                                    builder.append(" \u2022 ").append(string.take(remainingAllowed))
                                                }
                                                break
                                            }
                                        }

                                        else -> {

                                        }
                                    }
                                }
                            } else {
                                // A dash replaces the summary when showNoteBody is off.
                                sequence = "-"
                            }
                            notePreview.text = sequence
                        } else {
                            binding.noteImg.hide()
                            // An empty body hides the image and shows the empty string resource.
                            notePreview.text = root.context.getString(R.string.empty)
                        }

                        val noteItemParent = binding.noteItemParent as MaterialCardView
                        if (note.isSelected) {
                            noteItemParent.setCardColors(set.selectedStrokeWidth, set.selectedStrokeColor)
                        } else {
                            noteItemParent.setCardColors(set.strokeWidth, set.strokeColor)
                        }

                        // Click gets kind 7 every time, while the long-click listener depends on
                        // settings.longPress.
                        root.setOnClickListener(ItemClickListener(this@NoteListAdapter, 7, note, binding))
                        if (set.longPress) {
                            root.setOnLongClickListener(SelectionLongClickListener(note, binding, this@NoteListAdapter, 7))
                        }
                    }
                }
            }
        }

    }

    /**
     * Binds a mode 2 grid card from a Note. It runs the same steps as bindNote2 does for FNotes,
     * with pinnedNote and body, listener kind 9, and a long-click listener only when longPress is
     * on.
     */
    fun bindNote(l: ItemDetailBinding, position: Int) {
        // `position` must point at a `Note` in `items`. The cast fails for any other element
        // type.
        val n = (items as ArrayList<*>)[position] as Note

        // Title
        if (n.title.isBlank()) ViewUtils.hide(l.homeTitleItem)
        else {
            // A blank title is hidden rather than replaced, as on the other grid and staggered
            // cards.
            l.homeTitleItem.text = n.title
            ViewUtils.show(l.homeTitleItem)
        }

        // Star (Favourite)
        ViewUtils.setVisibleOrGone(l.isFavourite, n.isFavourite)

        // Pin
        ViewUtils.setVisibleOrGone(l.isPinned, n.pinnedNote)

        // Note Background and Text Color
        val adapterParams = settings as AdapterParams
        ViewUtils.applyBackground(l.noteItem, n.noteBg, adapterParams.defCardColor)
        // Same colour rule: responseColor only when it is non-zero and the background type is
        // above 0.
        val textColor = if (n.responseColor != 0 && n.noteBg.type > 0) n.responseColor else adapterParams.defIconColor
        l.homeTitleItem.setTextColor(textColor)

        // Image Cover
        val cPath = n.cover.path
        if (cPath.isNotBlank()) {
            val fImg = File(cPath)
            if (fImg.exists()) {
                // The cover loads with the card's context, centre-cropped and out of the memory
                // cache. A blank path hides the view; a path to a missing file leaves it
                // unchanged.
                Glide.with(l.card.context).load(fImg).centerCrop().skipMemoryCache(true).into(l.noteCover)
                ViewUtils.show(l.noteCover)
            }
        } else {
            ViewUtils.hide(l.noteCover)
        }

        // Body preview
        l.bottomLayout.run {
            // Clears rows left from the previous note, before the check below decides whether to
            // rebuild them.
            if (childCount > 0) removeAllViews()

            // Both a non-empty body and showNoteBody are needed for a preview; otherwise the
            // container is hidden.
            if (n.body.isEmpty().not() && adapterParams.showNoteBody) {
                val body = n.body
                // counter counts file rows and charL the trimmed characters counted so far. limit
                // is the current budget, and f records whether an image was shown.
                var counter = 0
                var charL = 0
                // The preview holds fewer characters once an image has been shown;
                // the row that passes the limit is shortened and ends the preview.
                var limit = 150
                var f = false

                for (b in body) {
                    // The limit drops at the start of the block after the image, and charL is
                    // kept. Text counted before the image therefore still uses up the smaller
                    // budget.
                    if (f) limit = 80

                    when (b.TAG) {
                        "C" -> {
                            // The dark and light branches build the same checkbox row and differ
                            // only in the pair of icons they choose from.
                            if (PreferenceProvider.isDarkMode) {
                                val v = PreviewCheckBinding.inflate(adapterParams.inflater)
                                v.icon.setImageResource(if (b.checked) R.drawable.ic_checkbox_square_wh_round else R.drawable.ic_box_square_wh_round)

                                val txt = v.text
                                ViewUtils.setStrikeThrough(txt, b.checked)
                                txt.gravity = ViewUtils.alignmentToGravity(b.gravity)
                                txt.setTextColor(textColor)
                                val d1 = ViewUtils.formatTextForBg(b.txtPath, true, n.noteBg)
                                    .trimEnd { it.isWhitespaceChar() }
                                charL += d1.length
                                if (charL > limit) {
                                    // max(0, …) clamps the kept count like the other binders.
                                    // Example: limit 80 and charL 90 after a 20-character row keep
                                    // 20 - 10 - 3 = 7 characters plus the ellipsis.
                                    txt.text = SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))).append("...")
                                    addView(v.root)
                                    break
                                } else txt.text = d1
                                addView(v.root)
                            } else {
                                val v = PreviewCheckBinding.inflate(adapterParams.inflater)
                                v.icon.setImageResource(if (b.checked) R.drawable.ic_checkbox_square_black_round else R.drawable.ic_box_square_black_round)

                                val txt = v.text
                                ViewUtils.setStrikeThrough(txt, b.checked)
                                txt.gravity = ViewUtils.alignmentToGravity(b.gravity)
                                txt.setTextColor(textColor)
                                val d1 = ViewUtils.formatTextForBg(b.txtPath, true, n.noteBg)
                                    .trimEnd { it.isWhitespaceChar() }
                                charL += d1.length
                                if (charL > limit) {
                                    txt.text = SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))).append("...")
                                    addView(v.root)
                                    break
                                } else txt.text = d1
                                addView(v.root)
                            }
                        }
                        "F" -> {
                            // Ends the preview when an image was shown or two files already are,
                            // and also, below, when the file does not exist.
                            if (f || counter > 1) break
                            val v = PreviewFileBinding.inflate(adapterParams.inflater)
                            val file = File(b.txtPath)
                            if (file.exists().not()) break
                            v.icon.setImageResource(
                                when (ViewUtils.getDocumentTypeCode(file.extension)) {
                                    1 -> R.drawable.ic_firebase
                                    2 -> R.drawable.ic_excel
                                    3 -> R.drawable.ic_pdf
                                    4 -> R.drawable.ic_ppt
                                    5 -> R.drawable.ic_word
                                    else -> R.drawable.ic_excel
                                }
                            )
                            v.text.text = file.nameWithoutExtension
                            // counter goes up after each added file row, so a third file meets the
                            // check above and ends the preview.
                            addView(v.root).also { counter++ }
                        }
                        "I" -> {
                            if (f) break
                            val v = PreviewImageBinding.inflate(adapterParams.inflater)
                            val imageRow = v.root
                            // Images load without centerCrop or skipMemoryCache. Setting f lowers
                            // the budget and stops any later image or file.
                            Glide.with(imageRow.context).load(b.txtPath).into(v.image)
                            addView(imageRow)
                            f = true
                        }
                        "B" -> {
                            val v = FooterTextBinding.inflateThree(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                // The bullet prefix is not counted. Over the limit it stays whole,
                                // and the cut text and the ellipsis follow it.
                                txt.text = SpannableStringBuilder().append("•  ").append(d1.take(max(0, d1.length - (charL - limit) - 3))).append("...")
                                addView(v.root)
                                break
                            } else txt.text = SpannableStringBuilder().append("•  ").append(d1)
                            addView(v.root)
                        }
                        "H" -> {
                            val v = FooterTextBinding.inflateOne(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                // In this branch the truncated text, the "..." suffix, the text
                                // view, this layout and the row root are all passed to `addEllipsized`.
                                // `addView` is not called here, unlike in the non-truncated path.
                                addEllipsized(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "R" -> {
                            // "R" rows share the bullet layout but show no prefix; over the limit
                            // they go through addEllipsized.
                            val v = FooterTextBinding.inflateThree(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                addEllipsized(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "S" -> {
                            // "S" rows use TextRowBinding.inflateTwo with the shared count-and-cut
                            // steps.
                            val v = TextRowBinding.inflateTwo(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                addEllipsized(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "ST" -> {
                            // "ST" rows use FooterTextBinding.inflateTwo; the steps match the
                            // heading branch.
                            val v = FooterTextBinding.inflateTwo(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                addEllipsized(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "CA" -> {
                            // "CA" rows use TextRowBinding.inflateOne with the same steps.
                            val v = TextRowBinding.inflateOne(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                addEllipsized(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "T" -> {
                            // "T" rows use TextRowBinding.inflateThree. Tags with no branch in
                            // this when add and count nothing.
                            val v = TextRowBinding.inflateThree(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                addEllipsized(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "N" -> {
                            // Numbered rows prefix parseIntOrDefault of audioTitle. The prefix is
                            // not counted and stays whole when the text is cut.
                            val v = FooterTextBinding.inflateThree(adapterParams.inflater)
                            val txt = v.first
                            val d1 = ViewUtils.formatTextForBg(styledRowText(txt, ViewUtils.alignmentToGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { it.isWhitespaceChar() }
                            charL += d1.length
                            if (charL > limit) {
                                txt.text = SpannableStringBuilder()
                                    .append("${ViewUtils.parseIntOrDefault(b.audioTitle)}.  ")
                                    .append(d1.take(max(0, d1.length - (charL - limit) - 3)))
                                    .append("...")
                                addView(v.root)
                                break
                            } else {
                                txt.text = SpannableStringBuilder()
                                    .append("${ViewUtils.parseIntOrDefault(b.audioTitle)}.  ")
                                    .append(d1)
                            }
                            addView(v.root)
                        }
                    }
                }
                // Shown after the loop whatever it added, including an empty container when the
                // first block ended it.
                ViewUtils.show(this)

            } else {
                ViewUtils.hide(this)
            }
        }

        // Selection stroke
        if (n.isSelected) ViewUtils.setCardStroke(l.noteItemParent, adapterParams.selectedStrokeWidth, adapterParams.selectedStrokeColor)
        else ViewUtils.setCardStroke(l.noteItemParent, adapterParams.strokeWidth, adapterParams.strokeColor)

        // Click
        l.card.setOnClickListener(ItemClickListener(this, 9, n, l))

        // Long Click
        if (adapterParams.longPress) l.card.setOnLongClickListener(SelectionLongClickListener(n, l, this, 9))
    }

    /**
     * Binds a mode 0 folder. isProfileFolder picks the grid card holder or the list row holder,
     * and it must match the holder class or the cast throws. Both shapes get the title, an icon
     * through FolderIconBinder when settings.loader is set, and the same two listeners.
     */
    fun bindFolder(viewHolder: RecyclerView.ViewHolder, position: Int, isProfileFolder: Boolean) {
        // The element must be FNotes; its title and, for rows, its notesCount are shown.
        val selectableNote = (items as ArrayList<*>)[position] as FNotes
        val fileName = selectableNote.title

        // Click and long-click listeners of the folder row
        val fileClickListener = ActionClickListener(3, this, selectableNote)
        // ActionClickListener gets 3 and ItemLongClickListener gets 0 here, while bindItem passes
        // 4 and 1 for mode 1 folders.
        val fileLongClickListener = ItemLongClickListener(this, selectableNote, 0)
        val adapterParams = settings as AdapterParams
        if (isProfileFolder) {
            val profileViewHolder = viewHolder as ProfileViewHolder
            val viewBinding = profileViewHolder.binding
            (viewBinding.folderName as TextView).text = fileName
            val rowView = viewBinding.root as MaterialCardView
            // FolderIconBinder runs only when settings.loader is not null; otherwise the icon
            // views are not touched. Nullable emoji, icon and list settings go through orEmpty, so
            // null arrives as an empty value.
            if (adapterParams.loader != null) {
                val context = rowView.context
                FolderIconBinder.bindFolderItem(
                    context,
                    selectableNote,
                    viewBinding.folderIcon as ImageView,
                    viewBinding.iconHolder as TextView,
                    adapterParams.emojisDownloaded,
                    adapterParams.emojiText.orEmpty(),
                    adapterParams.defIconColor,
                    adapterParams.defIcon.orEmpty(),
                    adapterParams.homeList.orEmpty(),
                    adapterParams.workList.orEmpty()
                )
            }
            rowView.setOnClickListener(fileClickListener)
            rowView.setOnLongClickListener(fileLongClickListener)
        } else {
            val headerViewHolder = viewHolder as HeaderViewHolder
            val viewBinding = headerViewHolder.binding
            viewBinding.folderName.text = fileName

            // Set notes count
            val countInt = selectableNote.notesCount
            // The count shows only when it is above 0. Otherwise it becomes INVISIBLE, which hides
            // it but keeps its space in the layout.
            if (countInt > 0) {
                viewBinding.noOfNotes.text = "$countInt"
                viewBinding.noOfNotes.visibility = View.VISIBLE
            } else {
                viewBinding.noOfNotes.visibility = View.INVISIBLE
            }
            if (adapterParams.loader != null) {
                val context = viewBinding.root.context
                FolderIconBinder.bindFolderItem(
                    context,
                    selectableNote,
                    viewBinding.folderIcon,
                    viewBinding.iconHolder,
                    adapterParams.emojisDownloaded,
                    adapterParams.emojiText.orEmpty(),
                    adapterParams.defIconColor,
                    adapterParams.defIcon.orEmpty(),
                    adapterParams.homeList.orEmpty(),
                    adapterParams.workList.orEmpty()
                )
            }
            viewBinding.root.setOnClickListener(fileClickListener)
            viewBinding.root.setOnLongClickListener(fileLongClickListener)
        }
    }

    /**
     * Mode 1 counterpart of bindFolder. isFolder picks ProfileCompactViewHolder or
     * HeaderCompactViewHolder and must match the holder, and both listeners go on the chosen root
     * at the end.
     */
    fun bindItem(holder: RecyclerView.ViewHolder, position: Int, isFolder: Boolean) {
        val item = (items as ArrayList<*>)[position] as FNotes
        val title = item.title
        val listener = ActionClickListener(4, this, item)

        val longListener =
            ItemLongClickListener(this, item, 1)
        val ctx = settings as AdapterParams

        // cardView is assigned in both branches, so the listeners below attach to whichever root
        // was bound.
        val cardView: View
        if (isFolder) {
            val profileHolder = holder as ProfileCompactViewHolder
            val binding = profileHolder.binding
            binding.folderName.text = title
            cardView = binding.root
            if (ctx.loader != null) {
                val c = cardView.context
                FolderIconBinder.bindFolderItem(
                    c, item, binding.folderIcon, binding.iconHolder,
                    ctx.emojisDownloaded, ctx.emojiText.orEmpty(), ctx.defIconColor, ctx.defIcon.orEmpty(),
                    ctx.homeList.orEmpty(), ctx.workList.orEmpty()
                )
            }
        } else {
            val captainHolder = holder as HeaderCompactViewHolder
            val binding = captainHolder.binding
            binding.folderName.text = title
            val notesCount = item.notesCount
            // Same count rule as bindFolder: above 0 shows the number, and anything else leaves an
            // invisible placeholder.
            if (notesCount > 0) {
                binding.noOfNotes.text = notesCount.toString()
                binding.noOfNotes.visibility = View.VISIBLE
            } else binding.noOfNotes.visibility = View.INVISIBLE
            cardView = binding.root
            if (ctx.loader != null) {
                val c = cardView.context
                FolderIconBinder.bindFolderItem(
                    c, item, binding.folderIcon, binding.iconHolder,
                    ctx.emojisDownloaded, ctx.emojiText.orEmpty(), ctx.defIconColor, ctx.defIcon.orEmpty(),
                    ctx.homeList.orEmpty(), ctx.workList.orEmpty()
                )
            }
        }

        cardView.setOnClickListener(listener)
        cardView.setOnLongClickListener(longListener)
    }

    /**
     * Binds a grid card from FNotes for modes 0 and 1. It clears the preview container, then walks
     * bodyList under a budget of 150 characters, or 80 from the block after the first image. At
     * most one image and two files are shown, and the walk ends at the first row that passes the
     * budget.
     */
    fun bindNote2(binding: ItemDetailBinding, position: Int) {
        val item = (items as ArrayList<*>)[position] as FNotes
        if (item.title.isBlank()) {
            binding.homeTitleItem.hide()
        } else {
            binding.homeTitleItem.text = item.title
            binding.homeTitleItem.show()
        }
        binding.isFavourite.setActive(item.isFavourite)
        binding.isPinned.setActive(item.isPinned)

        val ctx = settings as AdapterParams
        val bgModel = item.noteBg
        // applyCardStyle and applyNoteBackground are the same imported function under two names,
        // so this card's background matches the mode 0 staggered card.
        binding.noteItem.applyCardStyle(bgModel, ctx.defCardColor)

        // The colour is chosen once and reused for the title and every text row of the preview.
        val titleColor = if (item.responseColor != 0 && bgModel.type > 0)
            item.responseColor else ctx.defIconColor
        binding.homeTitleItem.setTextColor(titleColor)

        /* Cover Image to the note */
        val coverPath = item.cover.path
        if (coverPath.isNotBlank()) {
            val completeFile = File(coverPath)
            if (completeFile.exists()) {
                Glide.with(binding.root.context).load(completeFile)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .into(binding.noteCover)
                binding.noteCover.show()
            }
        } else binding.noteCover.hide()

        // Recycled cards keep their earlier rows, so the container is emptied before the check
        // below.
        if (binding.bottomLayout.childCount > 0)
            binding.bottomLayout.removeAllViews()

        val list = item.bodyList

        // An empty body or showNoteBody off hides the container, which the removal above has
        // already emptied.
        if (list.isEmpty() || !ctx.showNoteBody) {
            binding.bottomLayout.hide()
        } else {
            // Body blocks are previewed until the character budget is spent;
            // once an image has been shown the budget drops to 80.
            var hasImage = false
            var fileCount = 0
            var totalLength = 0
            var sLength = 150
            for (element in list) {

                // sLength drops to 80 on the block after the image and totalLength is kept, so
                // text counted before the image still uses up the smaller budget.
                if (hasImage) sLength = 80

                when (element.TAG) {

                    "B" -> {
                        val noteHolderBinding =
                            FooterTextBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        // Example with sLength 150: 130 counted plus a 30-character bullet give
                        // 160. take(30 - 10 - 3 = 17) keeps 17 characters, then the ellipsis is
                        // added and the loop ends.
                        if (totalLength <= sLength) {
                            textView.text = SpannableStringBuilder().append("\u2022  ").append(newString)
                            binding.bottomLayout.addView(mView)
                            continue
                        }
                        textView.text = SpannableStringBuilder().append("\u2022  ")
                            .append(
                                newString.take(
                                    (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                )
                            )
                            .append("...")
                        binding.bottomLayout.addView(mView)
                        break
                    }

                    "C" -> {
                        val noteHolderBinding =
                            PreviewCheckBinding.inflate(ctx.inflater)

                        val isDarkTheme = PreferenceProvider.isDarkMode

                        noteHolderBinding.icon.setImageResource(
                            if (isDarkTheme) {
                                if (element.checked) R.drawable.ic_checkbox_square_wh_round else R.drawable.ic_box_square_wh_round
                            } else {
                                if (element.checked) R.drawable.ic_checkbox_square_black_round else R.drawable.ic_box_square_black_round
                            }
                        )
                        val textView = noteHolderBinding.text
                        textView.setCheckedStrike(element.checked)
                        textView.gravity = element.gravity.toTextGravity()
                        textView.setTextColor(titleColor)

                        // Checkbox text is formatted from txtPath directly; gravity, colour and
                        // strike-through were set on the view above.
                        val newString = formatBody(element.txtPath, true, bgModel).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength <= sLength) {
                            textView.text = newString
                            binding.bottomLayout.addView(mView)
                            continue
                        }
                        textView.text = SpannableStringBuilder(
                            newString.take(
                                (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                            )
                        ).append("...")
                        binding.bottomLayout.addView(mView)
                        break
                    }

                    "F" -> {
                        // An image already shown or two files already shown ends the preview, and
                        // a missing file does the same just below.
                        if (hasImage || fileCount > 1) break
                        val noteHolderBinding =
                            PreviewFileBinding.inflate(ctx.inflater)
                        val f = File(element.txtPath)
                        if (!f.exists()) break
                        // examineFile is another name for getDocumentTypeCode. Codes 1, 3, 4 and 5
                        // have their own icons, and every other code shows ic_excel.
                        val resId = when (f.extension.examineFile()) {
                            1 -> R.drawable.ic_firebase
                            3 -> R.drawable.ic_pdf
                            4 -> R.drawable.ic_ppt
                            5 -> R.drawable.ic_word
                            else -> R.drawable.ic_excel
                        }
                        noteHolderBinding.icon.setImageResource(resId)
                        (noteHolderBinding.text).text = f.nameWithoutExtension
                        binding.bottomLayout.addView(noteHolderBinding.root)
                        fileCount++
                    }

                    "I" -> {
                        // A second image ends the preview; the first sets hasImage, which lowers
                        // the budget for the following blocks.
                        if (hasImage) break
                        val noteHolderBinding =
                            PreviewImageBinding.inflate(ctx.inflater)
                        val mView = noteHolderBinding.root
                        Glide.with(mView.context).load(element.txtPath)
                            .into(noteHolderBinding.image)
                        binding.bottomLayout.addView(mView)
                        hasImage = true
                    }

                    "N" -> {
                        val noteHolderBinding =
                            FooterTextBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        // formatAudioTitle is parseIntOrDefault under another name. The number
                        // prefix is not counted and stays whole when the text is cut.
                        if (totalLength <= sLength) {
                            textView.text = SpannableStringBuilder()
                                .append("${formatAudioTitle(element.audioTitle)}.  ")
                                .append(newString)
                            binding.bottomLayout.addView(mView)
                            continue
                        }
                        textView.text = SpannableStringBuilder()
                            .append("${formatAudioTitle(element.audioTitle)}.  ")
                            .append(
                                newString.take(
                                    (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                )
                            )
                            .append("...")
                        binding.bottomLayout.addView(mView)
                        break
                    }

                    "H" -> {
                        val noteHolderBinding =
                            FooterTextBinding.inflateOne(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        // Over budget: addEllipsized receives the cut text, the ellipsis, the view and the
                        // container. It is used the same way in every branch below, and the
                        // preview ends after it.
                        if (totalLength > sLength) {
                            addEllipsized(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    "ST" -> {
                        // "ST" rows use FooterTextBinding.inflateTwo with the heading steps.
                        val noteHolderBinding =
                            FooterTextBinding.inflateTwo(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            addEllipsized(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    "R" -> {
                        // "R" rows share the bullet layout without a prefix.
                        val noteHolderBinding =
                            FooterTextBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            addEllipsized(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    "CA" -> {
                        // "CA" rows use TextRowBinding.inflateOne with the same steps.
                        val noteHolderBinding =
                            TextRowBinding.inflateOne(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            addEllipsized(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    "S" -> {
                        // "S" rows use TextRowBinding.inflateTwo with the same steps.
                        val noteHolderBinding =
                            TextRowBinding.inflateTwo(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            addEllipsized(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    "T" -> {
                        // "T" rows use TextRowBinding.inflateThree. Tags with no branch reach the
                        // else below, which continues without counting.
                        val noteHolderBinding =
                            TextRowBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.first
                        val newString = formatBody(
                            styledRowText(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            addEllipsized(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    else -> continue
                }
            }
            // Shown after the loop, even when nothing was added.
            binding.bottomLayout.show()
        }

        // Width and colour are chosen by the same flag, so both always come from one pair.
        val isSelected = item.isSelected
        binding.noteItemParent.setStroke(
            if (isSelected) ctx.selectedStrokeWidth else ctx.strokeWidth,
            if (isSelected) ctx.selectedStrokeColor else ctx.strokeColor,
        )

        // Both modes that use bindNote2 pass kind 2, and the long-click listener is attached
        // without a longPress check.
        binding.root.setOnClickListener(
            ItemClickListener(this, 2, item, binding)
        )
        binding.root.setOnLongClickListener(
            SelectionLongClickListener(item, binding, this, 2)
        )
    }

    /**
     * Clears the selection state of every staged item still present in items, and refreshes only
     * those rows. Modes 0 and 1 hold FNotes, and mode 2 holds Note. Casting to the wrong kind
     * throws.
     */
    fun clearSelection() {
        // Modes 0 and 1 match staged FNotes to items by id. A staged copy that is not the same
        // object still clears the shown item.
        when (viewType) {
            0, 1 -> {
                val staged = host as ArrayList<FNotes>
                if (staged.isNotEmpty()) {
                    for (item in staged) {
                        // find returns the first element with that id, or null. A staged item no
                        // longer in items is skipped with no notify. indexOf then gives the
                        // position for notifyItemChanged, which rebinds the row so its stroke
                        // follows the cleared flag.
                        val index = items.find { (it as FNotes).id == item.id } as FNotes?
                        if (index != null) {
                            index.isSelected = false
                            notifyItemChanged(items.indexOf(index))
                        }
                    }
                    // host is emptied only after the loop, since the loop iterates over it.
                    staged.clear()
                }
                // The listener is told the selection is empty even when nothing was staged.
                settings.lis.onSelectionChanged(emptyList())
            }

            else -> {
                // Mode 2 does the same with Note items, matched by id.
                val staged = host as ArrayList<Note>
                if (staged.isNotEmpty()) {
                    for (item in staged) {
                        val index = items.find { (it as Note).id == item.id } as Note?
                        if (index != null) {
                            index.isSelected = false
                            notifyItemChanged(items.indexOf(index))
                        }
                    }
                    staged.clear()
                }
                // Note selections report through onNoteSelectionChanged instead of
                // onSelectionChanged.
                settings.lis.onNoteSelectionChanged(emptyList())

            }
        }
    }

    fun replaceItems(newList: List<Any?>) {
        // The diff is calculated against the old items before they are replaced. Clearing first
        // would compare the new list with an empty one. Mode 2 holds Note lists, which
        // ItemDiffCallback compares as kind 5; FNotes lists are kind 2.
        val diffCallback = ItemDiffCallback(items, newList, if (viewType == 2) 5 else 2)
        // calculateDiff runs on the calling thread and compares the lists through ItemDiffCallback
        // while items still holds the old rows.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // items is refilled rather than replaced, so the adapter keeps its own list object.
        // newList must not be items itself, because clear would empty it before addAll.
        items.clear()
        items.addAll(newList)
        // Updates are dispatched only after items holds the new rows, so RecyclerView reads the
        // new data when it rebinds changed and inserted positions.
        diffResult.dispatchUpdatesTo(this)
    }
}
