/*
 * Binds note data into RecyclerView cards and keeps the shown list and its selection in step with
 * new data. onBindViewHolder fills one ItemDetailBinding from an FNotes entry in items: title,
 * favourite and pinned markers, background, an optional cover image, and a preview built by
 * walking the note's bodyList and inflating one small view per block tag until a character budget
 * or an image or file limit stops it. AdapterParams supplies colours, stroke styles, the inflater,
 * the click handlers and a selection listener. replaceItems and replaceItemsAnimated swap the
 * contents of items through a DiffUtil pass, and clearSelection unmarks the entries staged in host
 * and then reports an empty selection.
 */
package adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.FooterTextBinding
import app.layout.binding.ItemDetailBinding
import binding.LayoutOneTextBinding
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.google.android.material.imageview.ShapeableImageView
import app.data.AdapterParams
import app.data.FNotes
import glide.GlideRequests
import utils.ViewUtils
import java.io.File

/**
 * items and host are typed Any?, and each method casts their entries to FNotes or Note as it needs
 * them, so callers must keep the list content matching viewType and the method they call; a
 * mismatch fails with a ClassCastException at the cast.
 */
class NotesAdapter(
    builder: AdapterParams,
    viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed at construction; in clearSelection the value 0 makes host and items be treated as
     * FNotes, and any other value makes them be treated as Note.
     */
    val viewType = viewType

    /**
     * Everything the bind reads from outside comes from here: the inflater, default card and icon
     * colours, normal and selected stroke styles, the showNoteBody switch, both click handlers and
     * the listener lis.
     */
    val settings: AdapterParams = builder

    var columnCount = 1

    /**
     * Backing list read by position in the bind; the shown replace methods update it together with
     * change notifications, while writing to it directly sends none.
     */
    val items = ArrayList<Any?>()

    // items picked while in selection mode
    val host = ArrayList<Any?>()

    /**
     * Fills one card from items[position], which must be an FNotes or the cast throws. Most
     * properties are set on both branches (shown or hidden, selected or normal stroke) because the
     * same binding is bound again for other positions and would otherwise keep old values.
     */
    fun onBindViewHolder(
        holder: ItemDetailBinding,
        position: Int
    ) {
        val currentNote: FNotes = items[position] as FNotes
        // The title view is kept in tcv because its colour is only known once ttc is worked out
        // below; a blank title hides the view instead of leaving earlier text visible.
        val tcv = holder.homeTitleItem.apply {   //title text view.
            if (currentNote.title.isBlank()) ViewUtils.hide(this)
            else {
                text = currentNote.title
                ViewUtils.show(this)
            }
        }

        holder.isFavourite.apply {
            // showIf is called on every bind with the flag, so a reused card drops a marker when
            // the new note lacks it.
            ViewUtils.showIf(this, currentNote.isFavourite)
        }
        holder.isPinned.apply {
            ViewUtils.showIf(this, currentNote.isPinned)
        }

        holder.noteItem.apply {
            ViewUtils.setNoteBackground(this, currentNote.noteBg, settings.defCardColor)
        }

        val bg = currentNote.noteBg
        // Example: responseColor 0 with bg.type 2 gives defIconColor; a nonzero responseColor with
        // bg.type 0 also gives defIconColor; only a nonzero colour on a background of type above 0
        // is used. The same ttc colours the title and every preview text view.
        val ttc =
            if (currentNote.responseColor != 0 && bg.type > 0) currentNote.responseColor

            else settings.defIconColor

        tcv.setTextColor(ttc)

        val coverPath = currentNote.cover.path
        // A blank path hides the cover; when a path is set and the file exists, Glide loads it
        // center-cropped, and skipMemoryCache(true) makes it bypass Glide's memory cache for this
        // load.
        if (coverPath.isNotBlank()) {
            val cover = File(coverPath)
            if (cover.exists()) {
                (Glide.with(holder.card.context) as GlideRequests)
                    .load(cover)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .into(holder.noteCover)

                ViewUtils.show(holder.noteCover)
            }
        } else ViewUtils.hide(holder.noteCover)

        val pLayout = holder.bottomLayout

        // Preview views from an earlier bind of this binding must be removed first, or blocks
        // would pile up each time the card is bound.
        if (pLayout.childCount > 0) pLayout.removeAllViews()

        // The preview is built only when the note has body blocks and settings.showNoteBody is on;
        // otherwise the whole container is hidden.
        if (currentNote.bodyList.isNotEmpty() && settings.showNoteBody) {
            ViewUtils.show(pLayout)
            // maxCharLimit is the text budget shared by all blocks; cCounter is the running total
            // of shown characters, iCounter and fCounter count images and files added, and isExit
            // ends the walk.
            var maxCharLimit = 150
            var cCounter = 0
            var iCounter = 0
            var fCounter = 0
            var isExit = false
            for (note in currentNote.bodyList) {
                // isExit is tested at the top of the next pass, so the block that set it has
                // already been added and only the blocks after it are dropped.
                if (isExit) {
                    break
                }
                val txtView: TextView
                val iView: ImageView
                val view: View
                // Once an image is shown the budget drops to 80 while cCounter keeps its total, so
                // 100 characters counted before the image make the next text block overflow at
                // once.
                if (iCounter > 0) maxCharLimit = 80

                // Every case except "C" adds its own view and ends with continue; "C" is the only
                // case that reaches the addView after the when. Unknown tags are skipped without
                // touching any counter.
                when (note.TAG) {
                    //C: check list.
                    "C" -> {
                        // The inflated result's fields are cast to the row container, the checkbox
                        // image and the text view.
                        val checkBinder = com.google.android.gms.measurement.internal.h_2.n(settings.inflater)
                        view = checkBinder.b as ConstraintLayout
                        iView = checkBinder.c as ImageView
                        txtView = checkBinder.d_2 as TextView
                        // One of four checkbox drawables is chosen from the theme flag and the
                        // block's checked state.
                        val imgRes: Int = if (PreferenceProvider.isDarkTheme) {
                            if (note.checked) R.drawable.custom_checkbox_checked_white
                            else R.drawable.custom_checkbox_unchecked_white
                        } else {
                            if (note.checked) R.drawable.custom_checkbox_checked_black
                            else R.drawable.custom_checkbox_unchecked_black
                        }
                        iView.setImageResource(imgRes)
                        ViewUtils.setStrikeThrough(txtView, note.checked)
                        txtView.gravity = ViewUtils.toGravity(note.gravity)
                        txtView.setTextColor(ttc)
                        txtView.apply {
                            var txt: CharSequence = ViewUtils.toSpannable(note.txtPath, true, bg)
                            // Trailing whitespace is trimmed: for "ab  " the loop starts at 4,
                            // stops at index 1, and subSequence(0, 2) gives "ab"; an
                            // all-whitespace text ends with lIndex -1 and gives an empty sequence.
                            var lIndex = txt.length
                            while (--lIndex >= 0 && txt[lIndex].isWhitespace());
                            txt = txt.subSequence(0, lIndex + 1)
                            cCounter += txt.length
                            // Worked example with limit 150: 120 characters already counted and a
                            // 50-character block make cCounter 170, exceed 20, remainNewLine 50 -
                            // 20 - 3 = 27, so 27 characters plus "..." are shown, bringing the
                            // total to exactly 150.
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                // remainNewLine goes negative when the budget was already spent;
                                // 110 counted against 80 with a 10-character block gives 10 - 30 -
                                // 3 = -23, clamped to 0, so only "..." is shown.
                                val remainNewLine = txt.length - exceed - 3
                                isExit = true
                                val savedTxt = txt.take(
                                    if (remainNewLine >= 0) remainNewLine else 0
                                )
                                text = SpannableStringBuilder(savedTxt).append("...")
                            } else text = txt
                        }
                    }

                    //I: Image.
                    "I" -> {
                        // Only the first image is shown; a second image block ends the preview
                        // instead of being skipped.
                        if (iCounter > 0) {
                            isExit = true
                            continue
                        }
                        // Glide loads the block's txtPath into the inflated ShapeableImageView,
                        // and the parent layout is added straight to the preview.
                        val iBinder = com.google.android.gms.common.internal.o_2.i(settings.inflater)
                        val parent = iBinder.b as LinearLayout
                        (Glide.with(parent.context) as GlideRequests)
                            .load(note.txtPath)
                            .into(iBinder.c as ShapeableImageView)
                        pLayout.addView(parent)
                        // Raising iCounter is what lowers the budget to 80 at the start of the
                        // next pass and blocks any later file.
                        iCounter++
                        continue
                    }

                    //F: file
                    "F" -> {
                        // Files are refused after an image, and fCounter values 0 and 1 pass while
                        // a third file ends the preview, so at most two files are shown.
                        if (iCounter > 0 || fCounter > 1) {
                            isExit = true
                            continue
                        }
                        val fileBinder = com.google.android.gms.measurement.internal.h_2.o(settings.inflater)
                        val file = File(note.txtPath)
                        // A file block whose path does not exist ends the whole preview rather
                        // than being skipped.
                        if (file.exists()) {
                            // fileTypeOf codes 1 to 5 pick a specific icon; every other code falls
                            // back to the generic file icon, which code 2 also uses.
                            val fileIcon = when (ViewUtils.fileTypeOf(kotlin.io.j_2.H(file))) {
                                1 -> R.drawable.ic_pdf
                                2 -> R.drawable.ic_all_file
                                3 -> R.drawable.ic_ppt
                                4 -> R.drawable.ic_txt
                                5 -> R.drawable.ic_xls
                                else -> R.drawable.ic_all_file
                            }
                            (fileBinder.c as ImageView).setImageResource(fileIcon)
                            (fileBinder.d_2 as TextView).text = kotlin.io.j_2.I(file)
                            // The file row is added and counted only after its icon and text are
                            // set.
                            pLayout.addView(fileBinder.b as FrameLayout)
                            fCounter++
                        } else isExit = true
                        continue
                    }

                    "H" -> {
                        // The heading inflater returns the row view as first and its text view as
                        // second; text is trimmed, counted and cut against the budget in the same
                        // way as a checklist row.
                        val twoRvBinder = FooterTextBinding.inflateHeading(settings.inflater)
                        view = twoRvBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)
                        txtView = twoRvBinder.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()
                            );
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt = sqc.take(
                                    if (remainNewLine >= 0) remainNewLine else 0
                                )
                                text = SpannableStringBuilder(savedTxt).append("...")
                                isExit = true
                            } else text = sqc
                            // The heading adds its view inside apply and then continues, so it
                            // never reaches the shared addView after the when.
                            pLayout.addView(view)
                        }
                        continue
                    }

                    "ST" -> {
                        // Subheading block: same trim, count and cut rules as the heading, with
                        // its own inflated layout.
                        val stBinder = FooterTextBinding.inflateSubHeading(settings.inflater)
                        view = stBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)
                        txtView = stBinder.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()
                            );
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt = sqc.take(
                                    if (remainNewLine >= 0) remainNewLine else 0
                                )
                                text = SpannableStringBuilder(savedTxt).append("...")
                                isExit = true
                            } else text = sqc
                            pLayout.addView(view)
                        }
                        continue
                    }

                    "CA" -> {
                        // Caption block: same budget rules as the heading, using the caption
                        // layout.
                        val caBinder = LayoutOneTextBinding.inflateCaption(settings.inflater)
                        view = caBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)
                        txtView = caBinder.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()
                            );
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt = sqc.take(
                                    if (remainNewLine >= 0) remainNewLine else 0
                                )
                                text = SpannableStringBuilder(savedTxt).append("...")
                                isExit = true
                            } else text = sqc
                            pLayout.addView(view)
                        }
                        continue
                    }

                    "S" -> {
                        // Subtitle block: same budget rules as the heading, using the subtitle
                        // layout.
                        val sBinder = LayoutOneTextBinding.inflateSubtitle(settings.inflater)
                        view = sBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)
                        txtView = sBinder.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()
                            );
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt = sqc.take(
                                    if (remainNewLine >= 0) remainNewLine else 0
                                )
                                text = SpannableStringBuilder(savedTxt).append("...")
                                isExit = true
                            } else text = sqc
                            pLayout.addView(view)
                        }
                        continue
                    }

                    "N" -> {
                        // Numbered-style body block: the shown text is prefixed with
                        // formatTitle(note.audioTitle) and ".  ", and only the block text is
                        // counted, so the prefix can carry the card past maxCharLimit.
                        val nBind = FooterTextBinding.inflateBody(settings.inflater)
                        view = nBind.first
                        val reg = ViewUtils.toGravity(note.gravity)
                        txtView = nBind.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()
                            );
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt = sqc.take(
                                    if (remainNewLine >= 0) remainNewLine else 0
                                )
                                // The truncated form keeps the same prefix before the cut text and
                                // the "...".
                                text =
                                    SpannableStringBuilder().append(
                                        "${
                                            ViewUtils.formatTitle(note.audioTitle)
                                        }.  "
                                    )
                                        .append(savedTxt).append("...")
                                isExit = true
                            } else text =
                                SpannableStringBuilder().append("${
                                    ViewUtils.formatTitle(
                                        note.audioTitle)
                                }.  ")
                                    .append(sqc)
                            pLayout.addView(view)
                        }
                        continue
                    }

                    //B:Bullet Points.
                    "B" -> {
                        // Bullet block: a bullet and two spaces are prepended after counting, so
                        // those three characters do not use up the budget.
                        val bBinder = FooterTextBinding.inflateBody(settings.inflater)
                        view = bBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)

                        txtView = bBinder.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()) ;
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt =
                                    sqc.take(
                                        if (remainNewLine >= 0) remainNewLine else 0
                                    )
                                text =
                                    SpannableStringBuilder().append("\u2022  ").append(savedTxt)
                                        .append("...")
                                isExit = true
                            } else {
                                val newTxt = SpannableStringBuilder().append("\u2022  ").append(sqc)
                                text = newTxt
                            }
                            pLayout.addView(view)
                        }
                        continue
                    }

                    "T" -> {
                        // Title-style block: same trim, count and cut rules as the heading, using
                        // the title layout.
                        val tBinder = LayoutOneTextBinding.inflateTitle(settings.inflater)
                        view = tBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)

                        txtView = tBinder.second
                        txtView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )
                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace()) ;
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt =
                                    sqc.take(
                                        if (remainNewLine >= 0) remainNewLine else 0
                                    )
                                text = SpannableStringBuilder(savedTxt).append("...")
                                isExit = true
                            } else text = sqc
                            pLayout.addView(view)
                        }
                        continue
                    }

                    "R" -> {
                        // Plain body block: same layout as the "N" and "B" cases but with no
                        // prefix added to the text.
                        val footBinder = FooterTextBinding.inflateBody(settings.inflater)
                        view = footBinder.first
                        val reg = ViewUtils.toGravity(note.gravity)
                        val eTextView = footBinder.second
                        eTextView.apply {
                            gravity = reg
                            setTextColor(ttc)
                            val cSqc =
                                ViewUtils.toSpannable(
                                    note.txtPath,
                                    true,
                                    bg
                                )

                            var lIndex = cSqc.length
                            while (--lIndex >= 0 && cSqc[lIndex].isWhitespace());
                            val sqc = cSqc.subSequence(0, lIndex + 1)
                            cCounter += sqc.length
                            if (cCounter > maxCharLimit) {
                                val exceed = cCounter - maxCharLimit
                                val remainNewLine = sqc.length - exceed - 3
                                val savedTxt =
                                    sqc.take(
                                        if (remainNewLine >= 0) remainNewLine else 0
                                    )
                                text = SpannableStringBuilder(savedTxt).append("...")
                                isExit = true
                            } else text = sqc
                            pLayout.addView(view)
                        }
                        continue
                    }

                    else -> continue
                }

                // Only the checklist case gets here; its view was inflated above but not yet
                // attached.
                pLayout.addView(view)
                continue
            }
        } else ViewUtils.hide(pLayout)

        // Selected and normal stroke styles both come from settings and are applied on every bind,
        // so a reused card loses the selection outline when the new note is not selected.
        with(holder.noteItemParent) {
            if (currentNote.isSelected) {
                ViewUtils.setStroke(
                    this,
                    settings.selectedStrokeWidth,
                    settings.selectedStrokeColor
                )
            } else {
                ViewUtils.setStroke(
                    this,
                    settings.strokeWidth,
                    settings.strokeColor
                )
            }
        }

        // Listeners are replaced on each bind and capture this bind's currentNote; the handler
        // also receives the clicked view, items, this adapter and the binding.
        holder.card.setOnClickListener {
            settings.clickHandler(
                currentNote,
                it,
                items,
                this,
                holder
            )
        }
        holder.card.setOnLongClickListener{
            settings.longClickHandler(
                it,
                items,
                this,
                currentNote,
                holder
            )
            // Returning true consumes the long press, so the click listener does not also fire for
            // the same gesture.
            true
        }
    }


    /**
     * Unmarks every staged entry that still exists in items, refreshes its row, empties host and
     * tells the listener the selection is now empty.
     */
    fun clearSelection() {
        when (viewType) {
            0 -> {
                // The cast must match the content of host; viewType 0 assumes FNotes in both host
                // and items.
                val staged = host as ArrayList<FNotes>
                if (staged.isNotEmpty()) {
                    for (item in staged) {
                        // Entries are matched by id, not by reference, so the instance held in
                        // items is the one unmarked; every element of items is cast to FNotes
                        // during the search, and a staged id not found is skipped.
                        val index = items.find { (it as FNotes).id == item.id } as FNotes?
                        if (index != null) {
                            index.isSelected = false
                            // indexOf finds the row of the unmarked entry so only that row is
                            // redrawn.
                            notifyItemChanged(items.indexOf(index))
                        }
                    }
                    // host is cleared only after the loop, since removing entries while iterating
                    // over it would throw.
                    staged.clear()
                }
                // The listener is called with an empty list even when nothing was staged.
                settings.lis.onFNotesSelected(emptyList())
            }

            else -> {
                // Same steps for Note entries, used for every viewType other than 0.
                val staged = host as ArrayList<Note>
                if (staged.isNotEmpty()) {
                    for (item in staged) {
                        // Matched by id as in the FNotes branch; every element of items is cast to
                        // Note here.
                        val index = items.find { (it as Note).id == item.id } as Note?
                        if (index != null) {
                            index.isSelected = false
                            notifyItemChanged(items.indexOf(index))
                        }
                    }
                    staged.clear()
                }
                // Reports an empty Note selection on every call, staged entries or not.
                settings.lis.onNotesSelected(emptyList())

            }
        }
    }

    /**
     * The diff is computed while items still holds the old entries, so the callback compares old
     * against new; dispatch runs after the swap, so rows rebound by the dispatched updates read
     * the new content.
     */
    fun replaceItems(newList: List<FNotes>) {
        val diffCallback = ItemDiffCallback(items, newList, 2)
        // calculateDiff runs on the calling thread, so its cost grows with both list sizes.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        items.clear()
        items.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Same order of steps as replaceItems, for a Note list and with 5 passed to ItemDiffCallback
     * instead of 2.
     */
    fun replaceItemsAnimated(newList: List<Note>) {
        val diffCallback = ItemDiffCallback(items, newList, 5)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        items.clear()
        items.addAll(newList)
        // Dispatch must follow addAll; dispatching before the swap would rebind rows from the old
        // list.
        diffResult.dispatchUpdatesTo(this)
    }

}
