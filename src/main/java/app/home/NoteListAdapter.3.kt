package app.home

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callbacks.HostItemClickListener
import app.callbacks.HostItemViewHolder
import app.data.AdapterParams
import app.data.FNotes
import app.layout.binding.TextBlockBinding
import app.layout.binding.TextRowBinding
import app.ui.attrs.GlideRequestManager
import app.utils.applyNoteBackground
import app.utils.fileType
import app.utils.hide
import app.utils.imageBodies
import app.utils.setStrikeThrough
import app.utils.setStroke
import app.utils.show
import app.utils.showIf
import app.utils.toGravity
import app.utils.toListNumber
import app.utils.toSpannable
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import java.io.File

// Adapter shared by several lists; viewType selects which kind of rows is bound.
class NoteListAdapter(
    @JvmField val viewType: Int,
    @JvmField val settings: Any,
    @JvmField val items: Any,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In list mode this is the number of grid columns. In the drop-down branch it holds the index
     * of the selected entry.
     */
    @JvmField
    var columnCount = 0

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 0 binds the note and folder rows, 1 and 2 go to their own bind methods, and any other
        // value is the drop-down list.
        when (viewType) {
            0 -> when (holder) {
                is ProfileViewHolder -> bindFolder(holder, position, true)
                is HeaderViewHolder -> bindFolder(holder, position, false)
                is TitleViewHolder -> holder.binding.apply {
                    val items = items as ArrayList<FNotes>
                    // With a single column, the title row is set to span the full width of the
                    // staggered grid. With more columns, isFullSpan is left unchanged, so a
                    // recycled row keeps its last value.
                    if (columnCount == 1) {
                        val params = this.root.layoutParams
                                as StaggeredGridLayoutManager.LayoutParams
                        params.isFullSpan = true
                    }
                    root.text = items[position].title
                }

                is SubtitleViewHolder -> holder.binding.apply {
                    val item = (items as ArrayList<FNotes>)[position]
                    val adapterParams = settings as AdapterParams
                    if (item.title.isBlank()) {
                        homeTitleItem.hide()
                    } else {
                        homeTitleItem.text = item.title
                        homeTitleItem.show()
                    }
                    isFavourite.showIf(item.isFavourite)
                    isPinned.showIf(item.isPinned)
                    val noteBg = item.noteBg
                    noteItem.applyNoteBackground(noteBg, adapterParams.defaultCardColor)

                    var textColor = item.textColor
                    // The note's own text colour is only used when it is non-zero and the
                    // background type is positive. Otherwise the default colour is used, so text
                    // stays readable on the default card.
                    if (textColor == 0 || noteBg.type <= 0) {
                        textColor = adapterParams.defaultTextColor
                    }
                    homeTitleItem.setTextColor(textColor)

                    val path = item.cover.path
                    // When a cover path is set but the file no longer exists, noteCover is neither
                    // shown nor hidden. It keeps the state left by whichever note last used this
                    // row.
                    if (!path.isBlank()) {
                        val file = File(path)
                        if (file.exists()) {
                            (Glide.with(root.context) as GlideRequestManager)
                                .load(file)
                                .O()
                                .T(true)
                                .into(noteCover)
                            noteCover.show()
                        }
                    } else noteCover.hide()

                    // Rows are recycled, so the previous note's preview views have to be removed
                    // before new ones are added. Otherwise they would pile up.
                    if (bottomLayout.childCount > 0) bottomLayout.removeAllViews()

                    val bodyList = item.bodyList

                    if (bodyList.isNotEmpty() && adapterParams.showNoteBody) {
                        // Preview budget in characters; it shrinks once an image has been shown.
                        var maxChars = 150
                        var fileCount = 0
                        var imageCount = 0
                        var charCount = 0
                        for (b in bodyList) {
                            // Once an image row has been added, the budget drops to 80 for the
                            // rest of the loop. Rows already added are not trimmed, so charCount
                            // can already be past 80 and the next text row goes straight to
                            // truncation.
                            if (imageCount != 0) maxChars = 80
                            val inflater = adapterParams.inflater
                            when (b.TAG) {
                                "F" -> {
                                    // A file row is only shown before any image. Once an image is
                                    // in the preview, reaching a file ends the whole preview, not
                                    // just this entry.
                                    if (imageCount != 0) break
                                    // This stops at the third file entry: fileCount is still 1
                                    // after two files, so two file rows can be added before the
                                    // break.
                                    if (fileCount > 1) break
                                    val fileBinding = com.google.android.gms.measurement.internal.h_2.o(inflater)
                                    val file = File(b.txtPath)
                                    // A missing file ends the preview at this point and skips any
                                    // later bodies. The binding inflated above is never attached.
                                    if (!file.exists()) break
                                    val ins = when (kotlin.io.j_2.H(file).fileType()) {
                                        1 -> R.drawable.ic_firebase
                                        3 -> R.drawable.ic_pdf
                                        4 -> R.drawable.ic_ppt
                                        5 -> R.drawable.ic_word
                                        else -> R.drawable.ic_excel
                                    }
                                    (fileBinding.c as ImageView).setImageResource(ins)
                                    (fileBinding.d_2 as TextView).text = kotlin.io.j_2.I(file)
                                    bottomLayout.addView(fileBinding.b as FrameLayout)
                                    fileCount++
                                }

                                "I" -> {
                                    // Only the first image is previewed. A second image body ends
                                    // the loop, and the image also lowers the budget for later
                                    // text rows.
                                    if (imageCount == 0) {
                                        val imageBinding = com.google.android.gms.common.internal.o_2.i(inflater)
                                        val b2 = imageBinding.b as LinearLayout
                                        (Glide.with(b2.context) as GlideRequestManager)
                                            .load(b.txtPath)
                                            .into(imageBinding.c as ShapeableImageView)
                                        bottomLayout.addView(b2)
                                        imageCount = 1
                                    } else break
                                }

                                "R", "S", "T", "H", "ST", "CA" -> {
                                    val rowRoot: TextView
                                    val textView: TextView
                                    when (b.TAG) {
                                        "R" -> {
                                            val rowBinding = TextRowBinding.inflate(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.text
                                        }
                                        "S" -> {
                                            val rowBinding = TextBlockBinding.inflateSmall(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.text
                                        }
                                        "T" -> {
                                            val rowBinding = TextBlockBinding.inflateTitle(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.text
                                        }
                                        "H" -> {
                                            val rowBinding = TextRowBinding.inflateHeading(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.text
                                        }
                                        "ST" -> {
                                            val rowBinding = TextRowBinding.inflateSubheading(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.text
                                        }
                                        else -> {
                                            val rowBinding = TextBlockBinding.inflateCaption(inflater)
                                            rowRoot = rowBinding.root
                                            textView = rowBinding.text
                                        }
                                    }
                                    val text = android.support.v4.media.session.d
                                        .h(textView, b.gravity.toGravity(), textColor, b)
                                        .toSpannable(true, noteBg)
                                        .trimEnd()
                                    charCount += text.length
                                    // Once the running total goes over the budget, this row is
                                    // handed off in truncated form and the loop stops. No later
                                    // bodies are shown.
                                    if (charCount > maxChars) {
                                        // Leave room for the trailing "..."
                                        val truncateIndex = text.length - (charCount - maxChars) - 3
                                        android.support.v4.media.session.d.x(
                                            SpannableStringBuilder(text.take(if (truncateIndex < 0) 0 else truncateIndex)),
                                            "...",
                                            textView,
                                            bottomLayout,
                                            rowRoot
                                        )
                                        break
                                    }
                                    textView.text = text
                                    bottomLayout.addView(rowRoot)
                                }

                                "N" -> {
                                    val noteBinding = TextRowBinding.inflate(inflater)
                                    val textView = noteBinding.text
                                    val text = android.support.v4.media.session.d
                                        .h(textView, b.gravity.toGravity(), textColor, b)
                                        .toSpannable(true, noteBg)
                                        .trimEnd()
                                    charCount += text.length
                                    val bindingRoot = noteBinding.root
                                    // Numbered rows use the same rule as the other text rows: if
                                    // the item fits, it is added and the loop continues. If not,
                                    // it is cut three characters short and "..." is added. The "N.
                                    // " prefix is not counted in charCount.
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
                                    val checkBinding = com.google.android.gms.measurement.internal.h_2.n(inflater)
                                    val isDarkMode = PreferenceProvider.darkMode
                                    val imageResource =
                                        if (isDarkMode) if (b.checked) R.drawable.ic_checkbox_square_wh_round
                                        else R.drawable.ic_box_square_wh_round
                                        else if (b.checked) R.drawable.ic_checkbox_square_black_round
                                        else R.drawable.ic_box_square_black_round
                                    (checkBinding.c as ImageView).setImageResource(imageResource)
                                    val d = checkBinding.d_2 as TextView
                                    d.setStrikeThrough(b.checked)
                                    d.gravity = b.gravity.toGravity()
                                    d.setTextColor(textColor)
                                    val text = b.txtPath.toSpannable(true, noteBg).trimEnd()
                                    charCount += text.length
                                    val bindingRoot = checkBinding.b as ConstraintLayout
                                    // The checkbox text comes straight from txtPath and is not
                                    // passed through the text helper. The icon depends on both the
                                    // dark-mode preference and the checked state.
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
                                    val builder = TextRowBinding.inflate(inflater)
                                    val textView = builder.text
                                    val text = android.support.v4.media.session.d
                                        .h(textView, b.gravity.toGravity(), textColor, b)
                                        .toSpannable(true, noteBg)
                                        .trimEnd()
                                    charCount += text.length
                                    val bindingRoot = builder.root
                                    // Bullet rows use the same budget as numbered rows. The bullet
                                    // prefix does not count toward charCount.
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
                    } else {
                        // When the preview is skipped, the container is hidden. The branch above
                        // never calls show(), so a recycled row that was hidden earlier keeps
                        // whatever visibility it last had.
                        bottomLayout.hide()
                    }

                    val strokeColor: Int
                    // Selected notes get the selected stroke width and colour. Otherwise the
                    // normal stroke values are used.
                    val strokeWidth = if (item.isSelected) {
                        strokeColor = adapterParams.selectedStrokeColor
                        adapterParams.selectedStrokeWidth
                    } else {
                        strokeColor = adapterParams.strokeColor
                        adapterParams.strokeWidth
                    }
                    noteItemParent.setStroke(strokeWidth, strokeColor)
                    // The numbers 1 and 3 passed to the listeners tell these two note layouts
                    // apart. The long-click listener gets the same number as the click listener.
                    root.setOnClickListener(NoteClickListener(this@NoteListAdapter, 1, item, this))
                    root.setOnLongClickListener(NoteLongClickListener(item, this, this@NoteListAdapter, 1))
                }

                is ThumbnailViewHolder -> bindNote2(holder.binding, position)

                is FooterViewHolder -> holder.binding.apply {
                    val item = (items as ArrayList<FNotes>)[position]
                    val adapterParams = settings as AdapterParams
                    val title = item.title
                    val notBlank = !title.isBlank()
                    // A blank title falls back to the localised "untitled" string. This row type
                    // never hides the title, unlike the row above.
                    if (notBlank) (noteTitle as TextView).text = title
                    else {
                        val txt = (root as MaterialCardView).context.getString(R.string.untitled)
                        (noteTitle as TextView).text = txt
                    }
                    (isFavourite as ImageView).showIf(item.isFavourite)
                    (isPinned as ImageView).showIf(item.isPinned)
                    val noteBg = item.noteBg
                    (noteItem as ConstraintLayout).applyNoteBackground(noteBg, adapterParams.defaultCardColor)

                    var textColor = item.textColor
                    if (textColor == 0 || noteBg.type <= 0) {
                        textColor = adapterParams.defaultTextColor
                    }
                    (noteTitle as TextView).setTextColor(textColor)
                    val preview = notePreview as TextView
                    preview.setTextColor(textColor)

                    val bodyList = item.bodyList
                    val card = root as MaterialCardView
                    val previewText: CharSequence
                    if (bodyList.isNotEmpty()) {
                        val images = bodyList.imageBodies()
                        val image = noteImg as ShapeableImageView
                        // The thumbnail shows the first image body. The note image is hidden when
                        // there is none. If the body list is empty, noteImg is left untouched.
                        if (images.isNotEmpty()) {
                            val body = kotlin.collections.m_2.O(images) as NoteBody
                            (Glide.with(card.context) as GlideRequestManager)
                                .load(body.txtPath)
                                .T(true)
                                .O()
                                .into(image)
                            image.show()
                        } else {
                            image.hide()
                        }
                        // When previews are turned off, a dash is shown instead of the body. A
                        // note with no bodies shows the "empty" string.
                        if (adapterParams.showNoteBody) {
                            // One-line summary of the body, at most 50 characters.
                            val builder = SpannableStringBuilder()
                            previewText = builder
                            var charCount = 0
                            for (b in bodyList) {
                                when (b.TAG) {
                                    "N" -> {
                                        val text = b.txtPath.toSpannable(true, noteBg).trimEnd()
                                        val length = text.length
                                        charCount += length
                                        val number = b.audioTitle.toListNumber()
                                        // A separator goes in only when earlier bodies already
                                        // added characters. For a number, the first body gets just
                                        // "n. ", and later ones get " • n. ".
                                        val prefixed = if (charCount - length > 0)
                                            builder.append(" \u2022 ").append("$number. ")
                                        else builder.append("$number. ")
                                        // The summary is capped at exactly 50 characters and has
                                        // no ellipsis. For example, charCount 62 with a
                                        // 20-character text keeps 20 - 12 = 8 characters.
                                        if (charCount > 50) {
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
                                        // The index is never negative here: before this body
                                        // charCount was at most 50, so length minus the overflow
                                        // is still at least 0.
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
                            previewText = "-"
                        }
                    } else {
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

                    card.setOnClickListener(NoteClickListener(this@NoteListAdapter, 3, item, this))
                    card.setOnLongClickListener(NoteLongClickListener(item, this, this@NoteListAdapter, 3))
                }
            }

            1 -> bindHolder(holder, position)
            2 -> bindViewHolder(holder, position)
            else -> {
                // For other view types, settings holds the labels and columnCount holds the index
                // of the selected entry.
                val dropDown = holder as HostItemViewHolder
                val currentlySelected = settings as Array<String>
                // Positions past the end of the label array keep whatever label they had before,
                // instead of failing.
                if (position < currentlySelected.size) {
                    dropDown.label.text = currentlySelected[position]
                }
                // Only the entry at index columnCount is marked selected. Its indicator is shown,
                // while the others use INVISIBLE so their layout space is kept.
                val isSelected = columnCount == position
                if (isSelected) {
                    dropDown.itemView.isSelected = true
                    dropDown.indicator.visibility = View.VISIBLE
                } else {
                    dropDown.itemView.isSelected = false
                    dropDown.indicator.visibility = View.INVISIBLE
                }
                // Each entry's click listener gets its own position, so a click reports which
                // entry was chosen.
                dropDown.itemView.setOnClickListener(HostItemClickListener(this, position, 0))
            }
        }
    }
}
