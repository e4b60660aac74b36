package app.home

import android.support.v4.media.session.d
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import bindings.TextBlockBinding
import app.layout.binding.TextRowBinding
import app.callbacks.HostFragment
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.helpers.others.ThemeHelper
import com.google.android.gms.common.internal.o_2
import com.google.android.gms.measurement.internal.h_2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import app.data.AdapterParams
import app.data.FNotes
import glide.GlideRequestManager
import utils.ViewUtils
import views.CompactNoteBinding
import java.io.File

/**
 * Binds note list rows for several holder types. The fields are typed Any and cast at bind time,
 * so the constructor arguments and the casts in bindHolder must agree or binding throws
 * ClassCastException.
 */
class NoteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    companion object {
        private const val VIEW_TYPE_SUBTITLE_COMPACT = 4

        private const val MAX_CHARS_FULL = 150
        private const val MAX_CHARS_IMAGE = 80
    }

    val adapterType: Int
    val host: Any
    val settings: Any
    val items: Any
    var columnCount = 0

    /**
     * This constructor always sets adapterType to 3 and stores labels in settings and values in
     * items.
     */
    constructor(host: HostFragment, labels: Array<String>, values: FloatArray) : super() {
        adapterType = 3
        this.host = host
        this.settings = labels
        this.items = values
    }

    /**
     * Dispatches on the holder's concrete class. The order matters only in that the profile and
     * header holders are handled before items is cast to a list.
     */
    private fun bindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileCompactViewHolder -> bindItem(holder, position, true)

            is HeaderCompactViewHolder -> bindItem(holder, position, false)

            else -> {
                // items must be an ArrayList for every holder past the profile and header cases.
                // position indexes it directly, so it must be in range.
                val items = this.items as ArrayList<*>
                if (holder is TitleCompactViewHolder) {
                    // With a single column the title spans the full width. The cast assumes the
                    // item view sits in a StaggeredGridLayoutManager.
                    if (columnCount == 1) {
                        holder.binding.titleText.layoutParams.apply {
                            (this as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
                        }
                    }
                    holder.binding.titleText.text = (items[position] as FNotes).title
                } else {
                    // The subtitle, row and compact holders all read their display settings from
                    // AdapterParams.
                    val settings = this.settings as AdapterParams
                    if (holder is SubtitleCompactViewHolder) {
                        val note = items[position] as FNotes

                        holder.binding.apply {
                            if (note.title.isBlank()) {
                                ViewUtils.hide(homeTitleItem)
                            } else {
                                homeTitleItem.text = note.title
                                ViewUtils.show(homeTitleItem)
                            }
                            // Favourite and pinned icons are rebound on every bind, because
                            // recycled views keep the state of the last note shown.
                            ViewUtils.setVisibleIf(isFavourite, note.isFavourite)
                            ViewUtils.setVisibleIf(isPinned, note.isPinned)
                            val bg = note.bg
                            ViewUtils.applyBackground(noteItem, bg, settings.colorTint)

                            var textColor = note.textColor
                            // A note's own text color is used only when it is non-zero and its
                            // background type is positive. Otherwise the list-wide color from
                            // settings applies.
                            if (textColor == 0 || bg.type <= 0) {
                                textColor = settings.textColor
                            }
                            homeTitleItem.setTextColor(textColor)

                            val img = note.cover.path
                            // A blank path hides the cover. A non-blank path whose file is missing
                            // leaves the cover's visibility as the recycled view had it.
                            if (img.isNotBlank()) {
                                val file = File(img)
                                if (file.exists()) {
                                    (Glide.with(root.context) as GlideRequestManager)
                                        .load(file)
                                        .centerCrop()
                                        .skipMemoryCache(true)
                                        .into(noteCover)
                                    ViewUtils.show(noteCover)
                                }
                            } else {
                                ViewUtils.hide(noteCover)
                            }

                            bodyContainer.apply {
                                // Clear previous views
                                if (childCount > 0) removeAllViews()

                                val noteBodies = note.bodies
                                // With no bodies, or with body previews turned off, the whole
                                // container is hidden.
                                if (noteBodies.isNotEmpty() && settings.showNoteBodyInList) {
                                    var currentCharCount = 0
                                    var imageBodyCounted = false
                                    var fileAttachmentCounted = 0 // Number of file attachments shown so far
                                    // The character budget drops from 150 to 80 once an image row
                                    // has been added. It is recomputed for each body, so text
                                    // already counted can exceed the new budget at once.
                                    var currentMaxChars: Int

                                    // Bodies are shown in order until one overflows the budget or
                                    // an attachment rule stops the loop. A break ends the whole
                                    // preview, not just the current body.
                                    for (value in noteBodies) {

                                        // Once an image is shown, less text fits in the preview
                                        currentMaxChars = if (imageBodyCounted) MAX_CHARS_IMAGE else MAX_CHARS_FULL

                                        // Each text is trimmed at the end before its length counts
                                        when (value.TAG) {
                                            "B" -> {
                                                val binding = TextRowBinding.inflateText(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                // The limit is inclusive: a text that brings the
                                                // total to exactly the budget is shown whole.
                                                if (currentCharCount <= currentMaxChars) {
                                                    binding.textView.text = SpannableStringBuilder().append("\u2022  ").append(text)
                                                    addView(binding.rootView)
                                                    continue
                                                }
                                                // Over budget: keep enough characters that the row,
                                                // counting the three-character "..." appended below,
                                                // ends at exactly currentMaxChars. With
                                                // currentMaxChars 150, 140 characters already used
                                                // and a 30-character text, currentCharCount becomes
                                                // 170, so keep is 30 - 20 - 3 = 7.
                                                val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                binding.textView.text = SpannableStringBuilder()
                                                    .append("\u2022  ")
                                                    .append(text.take(if (keep < 0) 0 else keep))
                                                    .append("...")
                                                addView(binding.rootView)
                                                break
                                            }

                                            "C" -> {
                                                val binding = h_2.n(settings.layoutInflater)
                                                val darkTheme = ThemeHelper.isDarkTheme
                                                (binding.c as ImageView).setImageResource(
                                                    if (darkTheme) {
                                                        // The checkbox icon depends on both the checked
                                                        // state and the current theme, so four drawables are
                                                        // chosen between here.
                                                        if (value.checked) 2131231148 else 2131231150
                                                    } else {
                                                        if (value.checked) 2131231147 else 2131231149
                                                    }
                                                )
                                                val previewEditor = binding.d_2 as TextView
                                                ViewUtils.setStrikeThrough(previewEditor, value.checked)
                                                previewEditor.gravity = ViewUtils.toGravity(value.gravity)
                                                previewEditor.setTextColor(textColor)
                                                // Checkbox text comes from txtPath without the d.h
                                                // formatting step the other text rows use.
                                                val text = ViewUtils.formatText(value.txtPath, true, bg).trimEnd()
                                                currentCharCount += text.length
                                                val checkRoot = binding.b as ConstraintLayout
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
                                                // An earlier image or more than two shown
                                                // attachments ends the preview. The check runs
                                                // before inflating, so nothing extra is created.
                                                if (imageBodyCounted) break
                                                if (fileAttachmentCounted > 1) break
                                                val binding = h_2.o(settings.layoutInflater)
                                                val file = File(value.txtPath)
                                                // A missing attachment file ends the whole preview,
                                                // not just this row.
                                                if (!file.exists()) break
                                                // File types not mapped below get the generic icon.
                                                val iconDrawableRes = when (ViewUtils.fileTypeOf(file.extension)) {
                                                    1 -> 2131231138
                                                    3 -> 2131231169
                                                    4 -> 2131231146
                                                    5 -> 2131231203
                                                    else -> 2131231052
                                                }
                                                (binding.c as ImageView).setImageResource(iconDrawableRes)
                                                (binding.d_2 as TextView).text = file.nameWithoutExtension
                                                addView(binding.b as FrameLayout)
                                                fileAttachmentCounted++
                                            }

                                            "I" -> {
                                                // Only one image is shown. A second image body ends
                                                // the preview instead of being skipped.
                                                if (imageBodyCounted) break
                                                val binding = o_2.i(settings.layoutInflater)
                                                val imageRoot = binding.b as LinearLayout
                                                (Glide.with(imageRoot.context) as GlideRequestManager)
                                                    .load(value.txtPath)
                                                    .into(binding.c as ShapeableImageView)
                                                addView(imageRoot)
                                                imageBodyCounted = true
                                            }

                                            "N" -> {
                                                val binding = TextRowBinding.inflateText(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount <= currentMaxChars) {
                                                    binding.textView.text = SpannableStringBuilder()
                                                        .append("${ViewUtils.parseNumber(value.audioTitle)}.  ")
                                                        .append(text)
                                                    addView(binding.rootView)
                                                    continue
                                                }
                                                val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                binding.textView.text = SpannableStringBuilder()
                                                    .append("${ViewUtils.parseNumber(value.audioTitle)}.  ")
                                                    .append(text.take(if (keep < 0) 0 else keep))
                                                    .append("...")
                                                addView(binding.rootView)
                                                break
                                            }

                                            "H" -> {
                                                val binding = TextRowBinding.inflateHeading(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                // Heading-style rows hand truncation to d.x, which
                                                // receives the cut text, the "..." suffix, the view
                                                // and this container.
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    d.x(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.textView, this, binding.rootView
                                                    )
                                                    break
                                                }
                                                binding.textView.text = text
                                                addView(binding.rootView)
                                            }

                                            "ST" -> {
                                                val binding = TextRowBinding.inflateSubtitle(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    d.x(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.textView, this, binding.rootView
                                                    )
                                                    break
                                                }
                                                binding.textView.text = text
                                                addView(binding.rootView)
                                            }

                                            "CA" -> {
                                                val binding = TextBlockBinding.inflateCaption(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    d.x(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.textView, this, binding.rootView
                                                    )
                                                    break
                                                }
                                                binding.textView.text = text
                                                addView(binding.rootView)
                                            }

                                            "R" -> {
                                                val binding = TextRowBinding.inflateText(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    d.x(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.textView, this, binding.rootView
                                                    )
                                                    break
                                                }
                                                binding.textView.text = text
                                                addView(binding.rootView)
                                            }

                                            "S" -> {
                                                val binding = TextBlockBinding.inflateSubheading(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    d.x(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.textView, this, binding.rootView
                                                    )
                                                    break
                                                }
                                                binding.textView.text = text
                                                addView(binding.rootView)
                                            }

                                            "T" -> {
                                                val binding = TextBlockBinding.inflateTitle(settings.layoutInflater)
                                                val rowGravity = ViewUtils.toGravity(value.gravity)
                                                val text = ViewUtils.formatText(
                                                    d.h(binding.textView, rowGravity, textColor, value), true, bg
                                                ).trimEnd()
                                                currentCharCount += text.length
                                                if (currentCharCount > currentMaxChars) {
                                                    val keep = text.length - (currentCharCount - currentMaxChars) - 3
                                                    d.x(
                                                        SpannableStringBuilder(text.take(if (keep < 0) 0 else keep)),
                                                        "...", binding.textView, this, binding.rootView
                                                    )
                                                    break
                                                }
                                                binding.textView.text = text
                                                addView(binding.rootView)
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                                else {
                                    // Only this branch hides the container. Nothing visible here
                                    // shows it again when a recycled view later gets bodies.
                                    ViewUtils.hide(this)
                                }
                            }

                            // Selected notes get the folder border width and color. Others get the
                            // normal border, reset on every bind so recycling does not carry over
                            // selection.
                            if (note.isSelected) {
                                ViewUtils.setBorder(noteItemParent, settings.borderWidthFolder, settings.borderColorFolder)
                            } else {
                                ViewUtils.setBorder(noteItemParent, settings.borderWidth, settings.borderColor)
                            }

                            // The view-type constant tells the shared listeners which layout's
                            // binding they receive. The compact holder passes 6.
                            root.setOnClickListener(ItemClickListener(this@NoteListAdapter, VIEW_TYPE_SUBTITLE_COMPACT, note, holder.binding))
                            root.setOnLongClickListener(SelectionLongClickListener(note, holder.binding, this@NoteListAdapter, VIEW_TYPE_SUBTITLE_COMPACT))
                        }
                    } else if (holder is NoteRowViewHolder) {
                        bindNoteRow(holder.binding, position)
                    } else if (holder is NoteCompactViewHolder) {
                        val note = items[position] as FNotes
                        val title = note.title
                        val binding: CompactNoteBinding = holder.binding
                        val titleView = binding.titleView as TextView
                        if (title.isNotBlank()) {
                            titleView.text = title
                        } else {
                            // An untitled note shows a fixed placeholder string instead of an
                            // empty title.
                            titleView.text = (binding.rootView as MaterialCardView).context.getString(2131886356)
                        }
                        ViewUtils.setVisibleIf(binding.isFavourite as ImageView, note.isFavourite)
                        ViewUtils.setVisibleIf(binding.isPinned as ImageView, note.isPinned)
                        val noteItem = binding.noteItem as ConstraintLayout
                        val bg = note.bg
                        ViewUtils.applyBackground(noteItem, bg, settings.colorTint)

                        var textColor = note.textColor
                        if (textColor == 0 || bg.type <= 0) {
                            textColor = settings.textColor
                        }
                        titleView.setTextColor(textColor)
                        val previewText = binding.previewText as TextView
                        previewText.setTextColor(textColor)

                        val noteBodies = note.bodies
                        val root: View = binding.rootView as MaterialCardView
                        val preview: CharSequence
                        if (noteBodies.isNotEmpty()) {
                            // Only the first image body is shown as the thumbnail. The rest are
                            // ignored.
                            val images = ViewUtils.imageBodies(noteBodies)
                            val noteImg = binding.noteImg as ShapeableImageView
                            if (images.isNotEmpty()) {
                                val firstImage = images.first()
                                (Glide.with(root.context) as GlideRequestManager)
                                    .load(firstImage.txtPath)
                                    .skipMemoryCache(true)
                                    .centerCrop()
                                    .into(noteImg)
                                ViewUtils.show(noteImg)
                            } else {
                                ViewUtils.hide(noteImg)
                            }

                            // The compact preview is one line, capped at 50 characters, with
                            // bodies joined by " • ". Attachment and image bodies fall into the
                            // else branch and are skipped.
                            if (settings.showNoteBodyInList) {
                                // One-line summary of at most 50 characters
                                val builder = SpannableStringBuilder()
                                preview = builder
                                var charCount = 0
                                for (value in noteBodies) {
                                    when (value.TAG) {
                                        "N" -> {
                                            val text = ViewUtils.formatText(value.txtPath, true, bg).trimEnd()
                                            val length = text.length
                                            charCount += length
                                            val number = ViewUtils.parseNumber(value.audioTitle)
                                            // Unlike the full-size preview, no "..." is added and
                                            // the prefix is not counted, so the line can run
                                            // slightly past 50.
                                            if (charCount > 50) {
                                                // keep is the part of this text that still fits.
                                                // With 40 characters used and a 25-character text,
                                                // charCount is 65, so keep is 25 - 15 = 10.
                                                val keep = length - (charCount - 50)
                                                (if (charCount - length > 0) builder.append(" \u2022 ").append("$number. ")
                                                else builder.append("$number. ")).append(text.take(keep))
                                                break
                                            }
                                            (if (charCount - length > 0) builder.append(" \u2022 ").append("$number. ")
                                            else builder.append("$number. ")).append(text)
                                        }

                                        "B", "C", "H", "CA", "ST", "R", "S", "T" -> {
                                            // All other text-like tags share one rule and read
                                            // txtPath directly, with no number prefix.
                                            val text = ViewUtils.formatText(value.txtPath, true, bg).trimEnd()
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
                                            val keep = length - (charCount - 50)
                                            // The first body of the preview gets no leading
                                            // separator, even when it is the one being cut.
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
                                // With body previews off but bodies present, the preview shows
                                // "-". A note with no bodies shows a fixed empty-note string
                                // instead.
                                preview = "-"
                            }
                        } else {
                            preview = root.context.getString(2131886352)
                        }
                        // preview is assigned on every path before this line, so the text view is
                        // always overwritten on rebind.
                        previewText.text = preview

                        val noteItemParent = binding.noteItemParent as MaterialCardView
                        if (note.isSelected) {
                            ViewUtils.setBorder(noteItemParent, settings.borderWidthFolder, settings.borderColorFolder)
                        } else {
                            ViewUtils.setBorder(noteItemParent, settings.borderWidth, settings.borderColor)
                        }

                        root.setOnClickListener(ItemClickListener(this@NoteListAdapter, 6, note, binding))
                        root.setOnLongClickListener(SelectionLongClickListener(note, binding, this@NoteListAdapter, 6))
                    }
                }
            }
        }
    }
}
