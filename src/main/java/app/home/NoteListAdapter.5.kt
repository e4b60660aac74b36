package app.home

import android.support.v4.media.session.d
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.M_2
import androidx.recyclerview.widget.l0_2
import app.data.AdapterParams
import app.data.FNotes
import app.layout.binding.FooterTextBinding
import app.layout.binding.NoteItemBinding
import app.layout.binding.TextRowBinding
import app.text.CharUtils
import app.ui.ViewUtils
import app.ui.attrs.GlideRequestManager
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.google.android.gms.common.internal.o_2
import com.google.android.gms.measurement.internal.h_2
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import kotlin.math.max

/**
 * Binds note and folder data to the home list: fills each note card's title, icons,
 * colours and body preview, and wires the click and long-click listeners of the note
 * and folder rows.
 */
class NoteListAdapter(
    val viewType: Int,
    val settings: Any,
    val dataList: Any
) : M_2<l0_2>() {

    fun bindNote(l: NoteItemBinding, position: Int) {
        // `position` must point at a `Note` in `dataList`. The cast fails for any other element
        // type.
        val n = (dataList as ArrayList<*>)[position] as Note

        // Title
        if (n.title.isBlank()) ViewUtils.hide(l.homeTitleItem)
        else {
            l.homeTitleItem.text = n.title
            ViewUtils.show(l.homeTitleItem)
        }

        // Star (Favourite)
        ViewUtils.setVisible(l.isFavourite, n.isFavourite)

        // Pin
        ViewUtils.setVisible(l.isPinned, n.pinnedNote)

        // Note Background and Text Color
        val adapterParams = settings as AdapterParams
        ViewUtils.applyNoteBackground(l.noteItem, n.noteBg, adapterParams.backgroundStyle)
        // A note's own text colour is used only when it is non-zero and the note has a non-default
        // background (`type > 0`). Otherwise the adapter accent colour keeps the title readable
        // against the standard card.
        val textColor = if (n.responseColor != 0 && n.noteBg.type > 0) n.responseColor else adapterParams.accentColor
        l.homeTitleItem.setTextColor(textColor)

        // Image Cover
        val cPath = n.cover.path
        // The cover is loaded only when the path is set and the file still exists on disk.
        if (cPath.isNotBlank()) {
            val fImg = File(cPath)
            if (fImg.exists()) {
                (Glide.with(l.card.context) as GlideRequestManager).load(fImg).O().T(true).into(l.noteCover)
                ViewUtils.show(l.noteCover)
            }
        } else {
            ViewUtils.hide(l.noteCover)
        }

        // Body preview
        l.bottomLayout.run {
            // Rows are reused, so child views from a previously bound note have to be cleared
            // before this note's blocks are added.
            if (childCount > 0) removeAllViews()

            // The body preview is built only when the note has blocks and previews are enabled.
            // Otherwise the whole bottom layout is hidden, so a note with no body takes up no
            // space in the card.
            if (n.body.isEmpty().not() && adapterParams.showPreview) {
                val body = n.body
                var counter = 0
                var charL = 0
                // The preview holds fewer characters once an image has been shown;
                // the row that passes the limit is shortened and ends the preview.
                var limit = 150
                var f = false

                for (b in body) {
                    // `f` is only set at the end of an "I" block, so the lower limit of 80 takes
                    // effect from the next block onward. Text already counted before the image
                    // still counts toward the new limit. If charL is already above 80, the next
                    // text row is cut down to just "...".
                    if (f) limit = 80

                    when (b.TAG) {
                        "C" -> {
                            // Dark mode picks a different pair of checkbox drawables. The checked
                            // state chooses between the two images of the pair, and the text is
                            // struck through to match.
                            if (PreferenceProvider.isDarkMode) {
                                val v = h_2.n(adapterParams.inflater)
                                (v.c as ImageView).setImageResource(if (b.checked) 2131231148 else 2131231150)

                                val txt = v.d_2 as TextView
                                ViewUtils.setStrikeThrough(txt, b.checked)
                                txt.gravity = ViewUtils.toGravity(b.gravity)
                                txt.setTextColor(textColor)
                                val d1 = ViewUtils.toStyledText(b.txtPath, true, n.noteBg)
                                    .trimEnd { CharUtils.isWhitespace(it) }
                                // Each text row adds its trimmed, styled length to the running
                                // total. Trailing whitespace is removed first, so blank lines at
                                // the end of a block don't use up the budget.
                                charL += d1.length
                                if (charL > limit) {
                                    // Truncation math: the row keeps its length minus the
                                    // overshoot minus 3 characters, then gets "...", so the
                                    // preview ends at exactly `limit` characters. Example: limit
                                    // 150, charL 140 before this row, d1 of 20 characters gives
                                    // charL 160 and an overshoot of 10. The row keeps 20 - 10 - 3
                                    // = 7 characters plus "...", which is 10 characters, and the
                                    // total is 150. `max(0, …)` stops a negative count when the
                                    // overshoot is larger than the row. The row is added before
                                    // the `break` because `break` leaves the whole block loop.
                                    txt.text = SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))).append("...")
                                    addView(v.b as ConstraintLayout)
                                    break
                                } else txt.text = d1
                                addView(v.b as ConstraintLayout)
                            } else {
                                val v = h_2.n(adapterParams.inflater)
                                (v.c as ImageView).setImageResource(if (b.checked) 2131231147 else 2131231149)

                                val txt = v.d_2 as TextView
                                ViewUtils.setStrikeThrough(txt, b.checked)
                                txt.gravity = ViewUtils.toGravity(b.gravity)
                                txt.setTextColor(textColor)
                                val d1 = ViewUtils.toStyledText(b.txtPath, true, n.noteBg)
                                    .trimEnd { CharUtils.isWhitespace(it) }
                                charL += d1.length
                                if (charL > limit) {
                                    txt.text = SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))).append("...")
                                    addView(v.b as ConstraintLayout)
                                    break
                                } else txt.text = d1
                                addView(v.b as ConstraintLayout)
                            }
                        }
                        "F" -> {
                            // At most two file rows are shown: the third "F" block sees counter 2
                            // and ends the preview. Any file block after an image also ends it.
                            // This is a `break` of the loop, not a skip, so later blocks are not
                            // shown either.
                            if (f || counter > 1) break
                            val v = h_2.o(adapterParams.inflater)
                            val file = File(b.txtPath)
                            // A missing attachment ends the whole preview here, with no row added
                            // for it or for anything after it.
                            if (file.exists().not()) break
                            (v.c as ImageView).setImageResource(
                                when (ViewUtils.fileTypeOf(file.extension)) {
                                    1 -> 2131231138
                                    2 -> 2131231052
                                    3 -> 2131231169
                                    4 -> 2131231146
                                    5 -> 2131231203
                                    else -> 2131231052
                                }
                            )
                            (v.d_2 as TextView).text = file.nameWithoutExtension
                            addView(v.b as FrameLayout).also { counter++ }
                        }
                        "I" -> {
                            // Only the first image is shown. A second image block, like any
                            // image-dependent block after it, ends the preview.
                            if (f) break
                            val v = o_2.i(adapterParams.inflater)
                            val imageRow = v.b as LinearLayout
                            (Glide.with(imageRow.context) as GlideRequestManager).load(b.txtPath).into(v.c as ShapeableImageView)
                            addView(imageRow)
                            f = true
                        }
                        "B" -> {
                            val v = FooterTextBinding.inflateText(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                // The "•  " bullet prefix is not added to charL, so a bullet row
                                // may show three characters more than the limit allows.
                                txt.text = SpannableStringBuilder().append("•  ").append(d1.take(max(0, d1.length - (charL - limit) - 3))).append("...")
                                addView(v.root)
                                break
                            } else txt.text = SpannableStringBuilder().append("•  ").append(d1)
                            addView(v.root)
                        }
                        "H" -> {
                            val v = FooterTextBinding.inflateHeader(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                // In this branch the truncated text, the "..." suffix, the text
                                // view, this layout and the row root are all passed to `d.x`.
                                // `addView` is not called here, unlike in the non-truncated path.
                                d.x(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "R" -> {
                            val v = FooterTextBinding.inflateText(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                d.x(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "S" -> {
                            val v = TextRowBinding.inflateSmallText(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                d.x(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "ST" -> {
                            val v = FooterTextBinding.inflateSubtitle(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                d.x(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "CA" -> {
                            val v = TextRowBinding.inflateCaption(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                d.x(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "T" -> {
                            val v = TextRowBinding.inflateTitle(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                d.x(SpannableStringBuilder(d1.take(max(0, d1.length - (charL - limit) - 3))), "...", txt, this, v.root)
                                break
                            }
                            txt.text = d1
                            addView(v.root)
                        }
                        "N" -> {
                            val v = FooterTextBinding.inflateText(adapterParams.inflater)
                            val txt = v.text
                            val d1 = ViewUtils.toStyledText(d.h(txt, ViewUtils.toGravity(b.gravity), textColor, b), true, n.noteBg)
                                .trimEnd { CharUtils.isWhitespace(it) }
                            charL += d1.length
                            if (charL > limit) {
                                // The audio title prefix is not counted in charL. Only the
                                // transcribed text `d1` uses up the preview budget.
                                txt.text = SpannableStringBuilder()
                                    .append(ViewUtils.formatTitle(b.audioTitle) + ".  ")
                                    .append(d1.take(max(0, d1.length - (charL - limit) - 3)))
                                    .append("...")
                                addView(v.root)
                                break
                            } else {
                                txt.text = SpannableStringBuilder()
                                    .append(ViewUtils.formatTitle(b.audioTitle) + ".  ")
                                    .append(d1)
                            }
                            addView(v.root)
                        }
                    }
                }
                // The layout is shown even if a break left it with only part of the body, so a
                // truncated preview still appears.
                ViewUtils.show(this)

            } else {
                ViewUtils.hide(this)
            }
        }

        // Selection stroke
        if (n.isSelected) ViewUtils.setStroke(l.noteItemParent, adapterParams.selectedStrokeWidth, adapterParams.selectedStrokeColor)
        else ViewUtils.setStroke(l.noteItemParent, adapterParams.strokeWidth, adapterParams.strokeColor)

        // Click
        l.card.setOnClickListener(ItemClickListener(this, 9, n, l))

        // Long Click
        if (adapterParams.selectionEnabled) l.card.setOnLongClickListener(SelectionLongClickListener(n, l, this, 9))
    }

    fun bindFolder(viewHolder: l0_2, position: Int, isProfileFolder: Boolean) {
        // Folder rows expect an `FNotes` at `position`.
        val selectableNote = (dataList as ArrayList<*>)[position] as FNotes
        val fileName = selectableNote.title

        // Click and long-click listeners of the folder row
        val fileClickListener = ActionClickListener(3, this, selectableNote)
        val fileLongClickListener = ItemLongClickListener(this, selectableNote, 0)
        val adapterParams = settings as AdapterParams
        // Profile folders and header folders use different view holders. The cast must match the
        // view type this row was created with.
        if (isProfileFolder) {
            val profileViewHolder = viewHolder as ProfileViewHolder
            val viewBinding = profileViewHolder.binding
            (viewBinding.folderName as TextView).text = fileName
            val rowView = viewBinding.root as MaterialCardView
            // Folder icons are bound only when a folder icon binder is configured. Otherwise the
            // row keeps whatever icon its layout provides.
            if (adapterParams.folderIconBinder != null) {
                val context = rowView.context
                FolderIconBinder.bindFolderItem(
                    context,
                    selectableNote,
                    viewBinding.folderIcon as ImageView,
                    viewBinding.iconHolder as TextView,
                    adapterParams.roundCorners,
                    adapterParams.useGradient,
                    adapterParams.accentColor,
                    adapterParams.cardEndGradientColor,
                    adapterParams.footerIconColors,
                    adapterParams.emptyFolderIconColors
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
            // A count of zero or less hides the number with INVISIBLE rather than GONE, so the
            // space is kept and the row layout doesn't shift.
            if (countInt > 0) {
                viewBinding.noOfNotes.text = "$countInt"
            } else {
                viewBinding.noOfNotes.visibility = View.INVISIBLE
            }
            if (adapterParams.folderIconBinder != null) {
                val context = viewBinding.root.context
                FolderIconBinder.bindFolderItem(
                    context,
                    selectableNote,
                    viewBinding.folderIcon,
                    viewBinding.iconHolder,
                    adapterParams.roundCorners,
                    adapterParams.useGradient,
                    adapterParams.accentColor,
                    adapterParams.cardEndGradientColor,
                    adapterParams.footerIconColors,
                    adapterParams.emptyFolderIconColors
                )
            }
            viewBinding.root.setOnClickListener(fileClickListener)
            viewBinding.root.setOnLongClickListener(fileLongClickListener)
        }
    }

}
