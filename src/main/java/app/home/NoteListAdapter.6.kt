package app.home

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.FooterTextBinding
import app.layout.binding.ItemDetailBinding
import app.layout.binding.TextRowBinding
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.google.android.material.imageview.ShapeableImageView
import app.data.AdapterParams
import app.data.FNotes
import glide.GlideRequests
import utils.applyCardStyle
import utils.examineFile
import utils.formatAudioTitle
import utils.formatBody
import utils.hide
import utils.setActive
import utils.setCheckedStrike
import utils.setStroke
import utils.show
import utils.toTextGravity
import java.io.File

/**
 * Binds folder and note rows: texts, icons, colours and a short preview of each
 * note's body blocks, then attaches the click listeners.
 */
class NoteListAdapter(
    @JvmField val type: Int,
    @JvmField val settings: Any?,
    @JvmField val items: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun bindItem(holder: RecyclerView.ViewHolder, position: Int, isFolder: Boolean) {
        // items must be an ArrayList of FNotes and settings an AdapterParams. Any other type fails
        // with a ClassCastException at bind time.
        val item = (items as ArrayList<*>)[position] as FNotes
        val title = item.title
        val listener = ActionClickListener(4, this, item)

        val longListener =
            ItemLongClickListener(this, item, 1)
        val ctx = settings as AdapterParams

        val cardView: View
        // Folder rows use ProfileCompactViewHolder and other rows use HeaderCompactViewHolder. The
        // holder passed in must match isFolder or the cast fails.
        if (isFolder) {
            val profileHolder = holder as ProfileCompactViewHolder
            val binding = profileHolder.binding
            binding.title.text = title
            cardView = binding.card
            // Icons are bound only when a loader is present. Otherwise the icon views keep
            // whatever they showed before.
            if (ctx.loader != null) {
                val c = cardView.context
                FolderIconBinder.bindFolderItem(
                    c, item, binding.folderIcon, binding.iconHolder,
                    ctx.emojisDownloaded, ctx.emojiText, ctx.defIconColor, ctx.defIcon,
                    ctx.homeList, ctx.workList
                )
            }
        } else {
            val captainHolder = holder as HeaderCompactViewHolder
            val binding = captainHolder.binding
            binding.title.text = title
            val notesCount = item.notesCount
            // A count of zero or less hides the counter but keeps its space in the layout.
            if (notesCount > 0) binding.noOfNotes.text =
                notesCount.toString() else binding.noOfNotes.visibility = View.INVISIBLE
            cardView = binding.root
            if (ctx.loader != null) {
                val c = cardView.context
                FolderIconBinder.bindFolderItem(
                    c, item, binding.folderIcon, binding.iconHolder,
                    ctx.emojisDownloaded, ctx.emojiText, ctx.defIconColor, ctx.defIcon,
                    ctx.homeList, ctx.workList
                )
            }
        }

        // Listeners go on the card view, which is the root view for non-folder rows.
        cardView.setOnClickListener(listener)
        cardView.setOnLongClickListener(longListener)
    }

    fun bindNote2(binding: ItemDetailBinding, position: Int) {
        val item = (items as ArrayList<*>)[position] as FNotes
        // A blank title hides the view, so it takes no space on the card.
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
        binding.noteItem.applyCardStyle(bgModel, ctx.defCardColor)

        // The note's own response colour is used only when it is set (non-zero) and the card has a
        // non-default background type. Otherwise the adapter default is used. The same colour is
        // passed to the body text blocks below.
        val titleColor = if (item.responseColor != 0 && bgModel.type > 0)
            item.responseColor else ctx.defIconColor
        binding.homeTitleItem.setTextColor(titleColor)

        /* Cover Image to the note */
        val coverPath = item.cover.path
        // A cover is loaded only when the path is set and the file still exists on disk.
        if (coverPath.isNotBlank()) {
            val completeFile = File(coverPath)
            if (completeFile.exists()) {
                (Glide.with(binding.root.context) as GlideRequests).load(completeFile)
                    .O()
                    .T(true)
                    .into(binding.noteCover)
                binding.noteCover.show()
            }
        } else binding.noteCover.hide()

        // Rows are recycled, so preview views from a previously bound note must be removed before
        // this note's blocks are added.
        if (binding.bottomLayout.childCount > 0)
            binding.bottomLayout.removeAllViews()

        val list = item.bodyList

        // No preview container when the note has no body blocks or body previews are turned off.
        // Title, cover and flags are still bound.
        if (list.isEmpty() || !ctx.showNoteBody) {
            binding.bottomLayout.hide()
        } else {
            // Body blocks are previewed until the character budget is spent;
            // once an image has been shown the budget drops to 80.
            var hasImage = false
            var fileCount = 0
            // Running total of characters across every text block so far. It is never reset within
            // one note, so each block only gets what earlier blocks left.
            var totalLength = 0
            // Character budget for the whole preview; see the note above the loop.
            var sLength = 150
            for (element in list) {

                // The budget shrinks to 80 only from the block after the image onward. Characters
                // counted before the image still count toward it, so text that fit under 150 can
                // end the preview at the next text block.
                if (hasImage) sLength = 80

                // In Kotlin a break inside this when ends the whole for loop, not just this
                // branch. Any branch that breaks ends the preview there.
                when (element.TAG) {

                    "B" -> {
                        val noteHolderBinding =
                            FooterTextBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.bodyContentBody
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        // Text that still fits is shown whole with a bullet prefix, and the loop
                        // moves on. The prefix is not counted toward the budget.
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
                        // The truncated block is the last one shown.
                        break
                    }

                    "C" -> {
                        val noteHolderBinding =
                            com.google.android.gms.measurement.internal.h_2.n(ctx.inflater)

                        // Chooses the alternate checkbox icon set; the checked flag then picks the
                        // ticked or unticked drawable within that set.
                        val isDarkTheme = PreferenceProvider.useAltIcons

                        (noteHolderBinding.c as ImageView).setImageResource(
                            if (isDarkTheme) {
                                if (element.checked) 2131231148 else 2131231150
                            } else {
                                if (element.checked) 2131231147 else 2131231149
                            }
                        )
                        val textView = noteHolderBinding.d_2 as TextView
                        textView.setCheckedStrike(element.checked)
                        textView.gravity = element.gravity.toTextGravity()
                        textView.setTextColor(titleColor)

                        val newString = formatBody(element.txtPath, true, bgModel).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.b as ConstraintLayout
                        // Same budget rule as text blocks. The checkbox icon and strike state are
                        // already applied before the length check, so a truncated item keeps them.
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
                        // At most two file rows are shown, since fileCount is checked before it is
                        // incremented. A file block after an image, or a third file, ends the
                        // preview entirely rather than being skipped.
                        if (hasImage || fileCount > 1) break
                        val noteHolderBinding =
                            com.google.android.gms.measurement.internal.h_2.o(ctx.inflater)
                        val f = File(element.txtPath)
                        // A file block whose path no longer exists ends the preview. Blocks after
                        // it are not shown.
                        if (!f.exists()) break
                        // The row icon depends on the category examineFile returns for the
                        // extension. Categories not listed here share the fallback icon.
                        val resId = when (f.extension.examineFile()) {
                            1 -> 2131231138
                            3 -> 2131231169
                            4 -> 2131231146
                            5 -> 2131231203
                            else -> 2131231052
                        }
                        (noteHolderBinding.c as ImageView).setImageResource(resId)
                        (noteHolderBinding.d_2 as TextView).text = f.nameWithoutExtension
                        binding.bottomLayout.addView(noteHolderBinding.b as FrameLayout)
                        fileCount++
                    }

                    "I" -> {
                        // Only one image is previewed. A second image block ends the preview, and
                        // the flag below also lowers the text budget for later blocks.
                        if (hasImage) break
                        val noteHolderBinding =
                            com.google.android.gms.common.internal.o_2.i(ctx.inflater)
                        val mView = noteHolderBinding.b as LinearLayout
                        (Glide.with(mView.context) as GlideRequests).load(element.txtPath)
                            .into(noteHolderBinding.c as ShapeableImageView)
                        binding.bottomLayout.addView(mView)
                        // Set after the view is added, so the image itself uses no characters of
                        // the budget.
                        hasImage = true
                    }

                    "N" -> {
                        val noteHolderBinding =
                            FooterTextBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.bodyContentBody
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength <= sLength) {
                            // The audio title prefix is added outside the budget, and only the
                            // body text is counted.
                            textView.text = SpannableStringBuilder()
                                .append(formatAudioTitle(element.audioTitle) + ".  ")
                                .append(newString)
                            binding.bottomLayout.addView(mView)
                            continue
                        }
                        textView.text = SpannableStringBuilder()
                            .append(formatAudioTitle(element.audioTitle) + ".  ")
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
                        val textView = noteHolderBinding.bodyContentBody
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        // Over budget: d.x receives the cut text, the ellipsis, the view and the
                        // container. It is used the same way in every branch below, and the
                        // preview ends after it.
                        if (totalLength > sLength) {
                            android.support.v4.media.session.d.x(
                                SpannableStringBuilder(
                                    newString.take(
                                        (newString.length - (totalLength - sLength) - 3).coerceAtLeast(0)
                                    )
                                ),
                                "...", textView, binding.bottomLayout, mView
                            )
                            break
                        }
                        // Within budget, so the full text is shown and the loop continues to the
                        // next block.
                        textView.text = newString
                        binding.bottomLayout.addView(mView)
                    }

                    "ST" -> {
                        val noteHolderBinding =
                            FooterTextBinding.inflateTwo(ctx.inflater)
                        val textView = noteHolderBinding.bodyContentBody
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            android.support.v4.media.session.d.x(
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
                        val noteHolderBinding =
                            FooterTextBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.bodyContentBody
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            android.support.v4.media.session.d.x(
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
                        val noteHolderBinding =
                            TextRowBinding.inflateOne(ctx.inflater)
                        val textView = noteHolderBinding.textView
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            android.support.v4.media.session.d.x(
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
                        val noteHolderBinding =
                            TextRowBinding.inflateTwo(ctx.inflater)
                        val textView = noteHolderBinding.textView
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            android.support.v4.media.session.d.x(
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
                        val noteHolderBinding =
                            TextRowBinding.inflateThree(ctx.inflater)
                        val textView = noteHolderBinding.textView
                        val newString = formatBody(
                            android.support.v4.media.session.d.h(
                                textView, element.gravity.toTextGravity(), titleColor, element
                            ),
                            true, bgModel
                        ).trimEnd()
                        totalLength += newString.length
                        val mView = noteHolderBinding.root
                        if (totalLength > sLength) {
                            android.support.v4.media.session.d.x(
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
        }

        // Selected notes get the selected stroke width and colour. Both are reapplied on every
        // bind so recycled rows do not keep a previous note's selection stroke.
        val isSelected = item.isSelected
        binding.noteItemParent.setStroke(
            if (isSelected) ctx.selectedStrokeWidth else ctx.strokeWidth,
            if (isSelected) ctx.selectedStrokeColor else ctx.strokeColor,
        )

        // Listeners are replaced on every bind so they always refer to the note currently in this
        // row.
        binding.root.setOnClickListener(
            ItemClickListener(this, 2, item, binding)
        )
        binding.root.setOnLongClickListener(
            SelectionLongClickListener(item, binding, this, 2)
        )
    }

}
