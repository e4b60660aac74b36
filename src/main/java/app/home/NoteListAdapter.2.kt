package app.home

import android.support.v4.media.session.d
import android.text.SpannableStringBuilder
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.ThemeState
import com.google.android.gms.common.internal.o_2
import com.google.android.gms.measurement.internal.h_2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import app.data.AdapterParams
import app.data.FNotes
import app.layout.binding.PreviewLabelBinding
import app.layout.binding.PreviewTextBinding
import i1.GlideRequestManager
import m4.isWhitespaceChar
import S2.applyNoteBackground
import S2.fileTypeOf
import S2.hide
import S2.imageBodies
import S2.parseNumber
import S2.setCardColors
import S2.setStrikeThrough
import S2.show
import S2.showIf
import S2.toGravity
import S2.toSpannable
import java.io.File

class NoteListAdapter(
    val viewType: Int,
    val settings: Any,
    val items: Any,
    var columnCount: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding always reads items as a Note list, so the holder types handled here are meant
        // only for modes whose items are notes.
        val list = items as ArrayList<Note>
        when (holder) {
            is CardListViewHolder -> {
                with(holder.binding) {
                    // In single-column mode every card spans the whole row of the staggered grid.
                    if (columnCount == 1) {
                        val params: android.view.ViewGroup.LayoutParams =
                            (b as MaterialCardView).layoutParams
                        (params as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
                    }
                    (c as TextView).text = list[position].title
                }

            }

            else -> {
                // Every holder type other than the card list needs settings to be AdapterParams. A
                // different settings object fails this cast.
                val set: AdapterParams = settings as AdapterParams
                when (holder) {
                    is SubtitleLargeViewHolder -> {
                        val note = list[position]
                        val binding = holder.binding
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
                        binding.noteItem.applyNoteBackground(note.noteBg, set.backgroundStyle)
                        // The note's own text color is used only when it is non-zero and the note
                        // has a background type above zero. Otherwise the shared text color from
                        // the settings applies.
                        val colorText = if (i != 0 && note.noteBg.type > 0) i else set.textColor
                        binding.homeTitleItem.setTextColor(colorText)
                        val coverPath = note.cover.path
                        val imgCover = binding.noteCover
                        // A blank cover path hides the cover view.
                        if (!coverPath.isBlank()) {
                            val imgFile = File(coverPath)
                            // a missing cover file leaves the cover view as it is
                            if (imgFile.exists()) {
                                (Glide.with(binding.root.context) as GlideRequestManager)
                                    .load(imgFile).O().T(true).into(imgCover)
                                imgCover.show()
                            }
                        } else {
                            imgCover.hide()
                        }
                        val container = binding.previewContainer
                        // Holders are recycled, so the rows from a previously bound note must be
                        // removed before new ones are added.
                        if (container.childCount > 0) {
                            container.removeAllViews()
                        }
                        // With no body, or with previews turned off, the container is hidden. Any
                        // rows it held were already removed above.
                        if (note.body.isNotEmpty() && set.showPreview) {
                            val noteBg = note.noteBg
                            var totalWordCount = 0
                            val maxWordCount = 150
                            val maxMediumWordCount = 80
                            var maxLengthCount = maxWordCount
                            var fileCount = 0
                            var imageCount = 0
                            for (item in note.body) {

                                // once an image is shown, less text fits in the preview
                                if (imageCount != 0) {
                                    // The smaller budget takes effect from the item after the
                                    // image, and it is measured against the running total, which
                                    // includes text shown before the image.
                                    maxLengthCount = maxMediumWordCount
                                }
                                when (item.TAG) {
                                    "I" -> {
                                        // Only one image is ever previewed. A second image tag
                                        // ends the whole preview rather than being skipped.
                                        if (imageCount != 0) break
                                        val binding0 = o_2.i(set.inflater)
                                        with(binding0.b as LinearLayout) {
                                            (Glide.with(context) as GlideRequestManager)
                                                .load(item.txtPath).into(binding0.c as ShapeableImageView)
                                            container.addView(this)
                                        }
                                        imageCount = 1
                                    }
                                    "T", "R", "S", "H", "CA", "ST" -> {
                                        // each tag inflates its own row layout with the same views
                                        val (rowRoot, rowText) = when (item.TAG) {
                                            "R" -> PreviewTextBinding.inflateParagraph(set.inflater).let { it.root to it.previewText }
                                            "H" -> PreviewTextBinding.inflateHeading(set.inflater).let { it.root to it.previewText }
                                            "ST" -> PreviewTextBinding.inflateSubtitle(set.inflater).let { it.root to it.previewText }
                                            "S" -> PreviewLabelBinding.inflateSmall(set.inflater).let { it.root to it.previewText }
                                            "T" -> PreviewLabelBinding.inflateTitle(set.inflater).let { it.root to it.previewText }
                                            else -> PreviewLabelBinding.inflateCaption(set.inflater).let { it.root to it.previewText }
                                        }
                                        val item1 = d.h(rowText, item.gravity.toGravity(), colorText, item)
                                            .toSpannable(true, noteBg)
                                        // Trailing whitespace is cut before counting, so blank
                                        // tails never use up the length budget. An all-whitespace
                                        // row becomes empty and adds nothing.
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        if (totalWordCount <= maxLengthCount) {
                                            rowText.text = string
                                            container.addView(rowRoot)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            // When this row pushes the total past the limit, the
                                            // row keeps only as many characters as bring the total
                                            // back to the limit, minus three for the "..." that
                                            // follows. For example, with the limit at 150 and 140
                                            // characters already shown, a 20-character row gives a
                                            // total of 160, an excess of 10, and 20 - 10 - 3 = 7
                                            // characters plus "...".
                                            val remainingAllowed = string.length - exceedingCount - 3
                                            var effectiveRemaining = 0
                                            // A row that starts at or past the limit yields a
                                            // negative remainder, so it is clamped to zero and
                                            // only "..." is shown.
                                            if (remainingAllowed > 0) effectiveRemaining = remainingAllowed
                                            val sb = SpannableStringBuilder(string.take(effectiveRemaining))
                                            d.x(sb, "...", rowText, container, rowRoot)
                                            // A truncated row is always the last one in the
                                            // preview. This break leaves the for loop, not just
                                            // the when.
                                            break
                                        }
                                    }
                                    "F" -> {
                                        // An attachment that comes after the image ends the
                                        // preview.
                                        if (imageCount != 0) break
                                        // fileCount starts at 0 and the check runs before the
                                        // increment, so at most two attachments are shown before
                                        // the loop stops.
                                        if (fileCount > 1) break
                                        val binding0 = h_2.o(set.inflater)
                                        val file1 = File(item.txtPath)
                                        // A missing attachment file ends the whole preview, not
                                        // just this item.
                                        if (!file1.exists()) break
                                        val icon = when (file1.extension.fileTypeOf()) {
                                            1 -> 2131231138
                                            3 -> 2131231169
                                            4 -> 2131231146
                                            5 -> 2131231203
                                            else -> 2131231052
                                        }
                                        (binding0.c as ImageView).setImageResource(icon)
                                        (binding0.d_2 as TextView).text = file1.nameWithoutExtension
                                        with(binding0.b as FrameLayout) {
                                            container.addView(this)
                                        }
                                        fileCount++
                                    }
                                    "N" -> {
                                        val binding0 = PreviewTextBinding.inflateParagraph(set.inflater)
                                        val s = binding0.previewText
                                        val item1 = d.h(s, item.gravity.toGravity(), colorText, item)
                                            .toSpannable(true, noteBg)
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        if (totalWordCount <= maxLengthCount) {
                                            val string1 = SpannableStringBuilder()
                                                .append("${item.audioTitle.parseNumber()}.  ").append(string)
                                            s.text = string1
                                            container.addView(binding0.root)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            // The same cut as for text rows, but the number prefix
                                            // is not counted in the budget, so the shown row can
                                            // be longer than the limit by the prefix length.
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
                                        val binding0 = h_2.n(set.inflater)
                                        val darkMode = ThemeState.darkMode
                                        (binding0.c as ImageView).setImageResource(
                                            if (darkMode) {
                                                if (item.checked) 2131231148 else 2131231150
                                            } else {
                                                if (item.checked) 2131231147 else 2131231149
                                            }
                                        )
                                        val previewEditor = binding0.d_2 as TextView
                                        with(previewEditor) {
                                            setStrikeThrough(item.checked)
                                            gravity = item.gravity.toGravity()
                                            setTextColor(colorText)
                                        }
                                        val item1 = item.txtPath.toSpannable(true, noteBg)
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        val row = binding0.b as ConstraintLayout
                                        if (totalWordCount <= maxLengthCount) {
                                            previewEditor.text = string
                                            container.addView(row)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            // Checklist text is taken straight from txtPath, and
                                            // the checked state selects both the icon and the
                                            // strike-through.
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
                                        val binding0 = PreviewTextBinding.inflateParagraph(set.inflater)
                                        val s = binding0.previewText
                                        val item1 = d.h(s, item.gravity.toGravity(), colorText, item)
                                            .toSpannable(true, noteBg)
                                        val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                        val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                        totalWordCount += string.length
                                        if (totalWordCount <= maxLengthCount) {
                                            val string1 = SpannableStringBuilder().append("•  ").append(string)
                                            s.text = string1
                                            container.addView(binding0.root)
                                        } else {
                                            val exceedingCount = totalWordCount - maxLengthCount
                                            // The bullet prefix is not counted toward the length
                                            // budget, just like the number prefix of numbered
                                            // rows.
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
                            container.show()
                        } else {
                            container.hide()
                        }

                        // The selection state picks both the card fill and the stroke colors, so
                        // every bind sets them and a recycled card never keeps the colors of a
                        // previous note.
                        if (note.isSelected) {
                            with(binding.noteItemParent) {
                                setCardColors(set.selectedCardColor, set.selectedStrokeColor)
                            }
                        } else {
                            with(binding.noteItemParent) {
                                setCardColors(set.defaultCardColor, set.defaultStrokeColor)
                            }
                        }

                        // The click listener captures this note and binding, so it is replaced on
                        // every bind.
                        val onClick = ItemClickListener(this@NoteListAdapter, 8, note, binding)
                        binding.root.setOnClickListener(onClick)

                        if (set.selectionEnabled) {
                            val longPress = SelectionLongClickListener(note, binding, this@NoteListAdapter, 8)
                            binding.root.setOnLongClickListener(longPress)
                        }


                    }

                    is NoteDetailViewHolder -> {
                        bindNote(holder.binding, position)
                    }

                    is CompactNoteViewHolder -> {
                        val note = list[position]
                        val binding = holder.binding
                        val title = note.title
                        val titleView = binding.noteTitle as TextView
                        val root = binding.root as MaterialCardView
                        // A blank title falls back to a fixed string resource in this layout,
                        // while the large layout hides the title view instead.
                        if (title.isNotBlank()) {
                            titleView.text = title
                        } else {
                            titleView.text = root.context.getString(2131886356)
                        }
                        (binding.isFavourite as ImageView).showIf(note.isFavourite)
                        (binding.isPinned as ImageView).showIf(note.pinnedNote)
                        (binding.noteItem as ConstraintLayout).applyNoteBackground(note.noteBg, set.backgroundStyle)
                        val i = note.responseColor
                        val colorText = if (i != 0 && note.noteBg.type > 0) i else set.textColor
                        titleView.setTextColor(colorText)
                        val notePreview = binding.notePreview as TextView
                        notePreview.setTextColor(colorText)
                        val body = note.body
                        if (body.isNotEmpty()) {
                            // The thumbnail always shows the first image in the body, whatever its
                            // position.
                            val images = body.imageBodies()
                            val noteImg = binding.noteImg as ShapeableImageView
                            if (images.isNotEmpty()) {
                                val firstImage = images.first()
                                (Glide.with(root.context) as GlideRequestManager)
                                    .load(firstImage.txtPath).T(true).O().into(noteImg)
                                noteImg.show()
                            } else {
                                noteImg.hide()
                            }
                            val sequence: CharSequence
                            if (set.showPreview) {
                                val noteBg = note.noteBg
                                val builder = SpannableStringBuilder()
                                sequence = builder
                                // the preview line is cut off after 50 characters
                                var totalLength = 0
                                for (item in body) {
                                    when (item.TAG) {
                                        "N" -> {
                                            val item1 = item.txtPath.toSpannable(true, noteBg)
                                            val lastChar = item1.indexOfLast { !it.isWhitespaceChar() }
                                            val string = item1.subSequence(0, if (lastChar >= 0) lastChar + 1 else 0)
                                            val length = string.length
                                            totalLength += length
                                            val number = item.audioTitle.parseNumber()
                                            // The compact preview is a single line that stops at
                                            // 50 characters of body text. The " • " separators and
                                            // number prefixes are not counted. For example, rows
                                            // of 30 and 25 characters give a total of 55, so the
                                            // second row keeps 25 - 5 = 20 characters and the loop
                                            // ends.
                                            if (totalLength > 50) {
                                                val remainingAllowed = length - (totalLength - 50)
                                                // A separator is added only when an earlier row has
                                                // contributed text. An empty earlier row adds
                                                // nothing to the total, so it does not trigger one.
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
                                // With previews turned off, a note that has a body shows "-" in
                                // place of its text.
                                sequence = "-"
                            }
                            notePreview.text = sequence
                        } else {
                            // A note with an empty body shows a fixed string instead of a preview,
                            // even when previews are turned off.
                            notePreview.text = root.context.getString(2131886352)
                        }

                        val noteItemParent = binding.noteItemParent as MaterialCardView
                        if (note.isSelected) {
                            noteItemParent.setCardColors(set.selectedCardColor, set.selectedStrokeColor)
                        } else {
                            noteItemParent.setCardColors(set.defaultCardColor, set.defaultStrokeColor)
                        }

                        root.setOnClickListener(ItemClickListener(this@NoteListAdapter, 7, note, binding))
                        if (set.selectionEnabled) {
                            root.setOnLongClickListener(SelectionLongClickListener(note, binding, this@NoteListAdapter, 7))
                        }
                    }
                }
            }
        }

    }

    /**
     * Modes 0 and 1 count FNotes items and mode 2 counts Note items. Any other mode counts the
     * entries of settings as a string array.
     */
    override fun getItemCount() = when (viewType) {
        0 -> (items as ArrayList<FNotes>).size
        1 -> (items as ArrayList<FNotes>).size
        2 -> (items as ArrayList<Note>).size
        else -> (settings as Array<String>).size
    }

    /**
     * In modes 0 and 1 each FNotes item supplies its own view type. In mode 2 the note's folderId
     * serves as the view type. Other modes use the single default type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {

            1 -> (items as ArrayList<FNotes>)[position].viewType
            0 -> (items as ArrayList<FNotes>)[position].viewType
            2 -> (items as ArrayList<Note>)[position].folderId
            else -> super.getItemViewType(position)
        }
    }
}
