/*
 * Shows search results in a RecyclerView with three row kinds, chosen by each SearchData's
 * viewType: 1 is a folder row, 2 is a note card, and any other value is a plain text header.
 * searchFilter (NoteListFilter, type 0) searches sourceItems off the main thread. On the main
 * thread it then builds matchedItems with section headers and passes them to updateList, which
 * diffs them against visibleItems and replaces those rows. Binding reads its display settings from
 * listState and hands clicks to NoteClickListener, with mode 1 for folders and 0 for notes.
 */
package app.home

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.AdapterParams
import app.data.SearchData
import app.notes.ui.ViewUtils
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteBg

class NoteListAdapter2(val listState: AdapterParams) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Rows currently on screen; every position-based method reads this list, and only updateList
     * replaces it, so the diff it dispatches matches what the RecyclerView holds.
     */
    val visibleItems = ArrayList<SearchData>()

    /**
     * Full unfiltered set that the filter searches; it is empty by default, so a search run before
     * it is assigned matches nothing.
     */
    var sourceItems: List<SearchData> = emptyList()
    /**
     * Scratch list that NoteListFilter.publishResults fills with section headers and matches
     * before passing it to updateList, which copies it into visibleItems.
     */
    val matchedItems = ArrayList<SearchData>()
    /**
     * Background given to the section header rows that the filter inserts.
     */
    val defaultBg = NoteBg(0, 0, null)
    /**
     * Type 0 selects the NoteListAdapter2 branch of NoteListFilter; getFilter always hands out
     * this one instance.
     */
    val searchFilter = NoteListFilter(this, 0 )

    /**
     * The stored viewType goes straight to onCreateViewHolder: 1 is a folder, 2 is a note, and
     * anything else (the filter's headers use 3) is a header.
     */
    override fun getItemViewType(position: Int): Int {
        return visibleItems[position].viewType
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val folder = visibleItems[position]
                val foldersTag = holder.binding
                foldersTag.folderName.text = folder.title
                val notesCount = folder.notesCount
                // A zero count hides the badge; a positive count shows it again, so a recycled
                // holder does not stay hidden.
                if (notesCount > 0) {
                    foldersTag.noOfNotes.text = notesCount.toString()
                    foldersTag.noOfNotes.visibility = View.VISIBLE
                } else {
                    foldersTag.noOfNotes.visibility = View.INVISIBLE
                }
                // The whole icon block runs only when listState.loader is non-null; otherwise the
                // icon views keep whatever a recycled holder last showed.
                val loader = listState.loader
                val itemView = foldersTag.root
                if (loader != null) {
                    val context = itemView.context
                    val folderIcon = foldersTag.folderIcon
                    val miv = foldersTag.iconHolder
                    val folEmoji = listState.emojiText.orEmpty()
                    val defIcon = listState.defIcon
                    val homeList = listState.homeList
                    val workList = listState.workList
                    val iconPath = folder.iconPath
                    // A non-blank iconPath counts as a custom icon when emojis are downloaded, or
                    // when the path does not contain emojiText. A path without emojiText is then
                    // drawn as text, and a path containing it is loaded as an image. A path
                    // containing emojiText while emojis are not downloaded falls through to the
                    // name-based icons below.
                    val isEmojiIcon = (iconPath.isNotBlank() && listState.emojisDownloaded) ||
                            (iconPath.isNotBlank() && !iconPath.contains(folEmoji))
                    val iconColor = folder.folderColor
                    val iconColor2 = listState.defIconColor
                    if (isEmojiIcon) {
                        when {
                            !iconPath.contains(folEmoji) -> {
                                miv.text = iconPath
                                // A folder color of 0 means none was set, so the default icon
                                // color is used instead.
                                if (iconColor == 0) {
                                    miv.setTextColor(iconColor2)
                                } else {
                                    miv.setTextColor(iconColor)
                                }
                                ViewUtils.hide(folderIcon)
                                ViewUtils.show(miv)
                            }
                            else -> {
                                // Loads iconPath as an image with the memory cache allowed, and
                                // hides the text icon so only one of the two views is visible.
                                Glide.with(context).load(iconPath).skipMemoryCache(false).centerCrop().into(folderIcon)
                                ViewUtils.hide(miv)
                                ViewUtils.show(folderIcon)
                            }
                        }
                    } else {
                        // Without a custom icon, the folder title picks the icon. A title in
                        // homeList gets the house drawable and one in workList gets the office
                        // building, with a null list counting as no match. Any other title shows
                        // defIcon as text in the folder's color.
                        val fl = folder.title
                        when {
                            homeList?.contains(fl) == true -> {
                                folderIcon.setImageResource(R.drawable.ic_fluent_emoji_house)
                                ViewUtils.hide(miv)
                                ViewUtils.show(folderIcon)
                            }
                            workList?.contains(fl) == true -> {
                                folderIcon.setImageResource(R.drawable.ic_fluent_emoji_office_building)
                                ViewUtils.hide(miv)
                                ViewUtils.show(folderIcon)
                            }
                            else -> {
                                miv.text = defIcon
                                if (iconColor == 0) {
                                    miv.setTextColor(iconColor2)
                                } else {
                                    miv.setTextColor(iconColor)
                                }
                                ViewUtils.hide(folderIcon)
                                ViewUtils.show(miv)
                            }
                        }
                    }
                }
                // The listener is set on every bind so a recycled row always points at the folder
                // now bound to it.
                itemView.setOnClickListener(NoteClickListener(this, folder, 1))
            }
            is ToolbarViewHolder -> {
                val item = visibleItems[position]
                val ti = item.title
                // A blank title falls back to the R.string.txt_Note_sel text.
                if (ti.isNotBlank()) {
                    holder.binding.title.text = ti
                } else {
                    holder.binding.title.text = holder.binding.card.context.getString(R.string.txt_Note_sel)
                }
                val card = holder.binding.noteItem
                val cardColor = listState.defCardColor
                val bgInfo = item.noteBg
                ViewUtils.applyBackground(card, bgInfo, cardColor)
                var compatibleNoteStyleAttributes = item.responseColor
                // The note's own responseColor is used only when it is non-zero and the background
                // type is positive; otherwise defIconColor applies. For example, a set
                // responseColor on a note with bg type 0 still gets the default color.
                if (compatibleNoteStyleAttributes == 0 || bgInfo.type <= 0) {
                    compatibleNoteStyleAttributes = listState.defIconColor
                }
                holder.binding.title.setTextColor(compatibleNoteStyleAttributes)
                val body = holder.binding.noteText
                body.setTextColor(compatibleNoteStyleAttributes)
                val bodyList = item.bodyList
                // There are three outcomes. A note with no bodies shows the empty_body string and
                // hides the image. With bodies but showNoteBody off, it shows "-". Otherwise it
                // shows the built preview.
                val body1 = if (bodyList.isNotEmpty()) {
                    val data = ViewUtils.filterImageBodies(bodyList)
                    val img = holder.binding.noteImg
                    if (data.isNotEmpty()) {
                        // Only the first image body is shown, loaded with the memory cache
                        // skipped.
                        val path = data.first()
                        Glide.with(holder.binding.card.context).load(path.txtPath).skipMemoryCache(true).centerCrop().into(img)
                        ViewUtils.show(img)
                    } else {
                        ViewUtils.hide(img)
                    }
                    if (listState.showNoteBody) {
                        // preview of the text bodies, cut off after 50 characters
                        val spannableStringBuilder = SpannableStringBuilder()
                        // Running total of the trimmed lengths of the text bodies seen so far,
                        // including the current one; the 50-character limit is checked against it.
                        var ttLen = 0
                        for (i in bodyList) {
                            val eType = i.TAG
                            // Same tag set the filter searches; bodies with any other tag are
                            // neither counted nor shown.
                            val isTextBody = when (eType) {
                                "B", "C", "H", "N", "CA", "ST", "R", "S", "T" -> true
                                else -> false
                            }
                            if (!isTextBody) continue
                            val p = i.txtPath
                            // Until ViewUtils.formatTextForBg(p, true, bgInfo) is in the build
                            val str = HtmlCompat.fromHtml(p, HtmlCompat.FROM_HTML_MODE_COMPACT)
                            // Trailing whitespace is dropped before counting, so it uses none of
                            // the 50 characters.
                            val spannableTemp2 = str.trimEnd()
                            ttLen += spannableTemp2.length
                            when (eType) {
                                "N"-> {
                                    // Bodies tagged N are prefixed with a number parsed from
                                    // audioTitle plus ". "; the prefix is not counted in ttLen.
                                    val poem = ViewUtils.parseIntOrDefault(i.audioTitle).toString() + ". "
                                    when {
                                        // When this body crosses the limit, only the part that
                                        // fits is kept. For example, with 30 characters already
                                        // shown and a 40-character body, ttLen is 70, len is 20,
                                        // and lenTemp is 20, so 20 characters are appended.
                                        ttLen > 50 -> {
                                            val len = ttLen - 50
                                            val lenTemp = spannableTemp2.length - len
                                            // A positive difference means earlier text bodies
                                            // added characters, so a bullet separator goes first;
                                            // separators do not count toward the limit.
                                            if (ttLen - spannableTemp2.length > 0) {
                                                spannableStringBuilder.append(" \u2022 ")
                                                spannableStringBuilder.append(poem)
                                            } else {
                                                spannableStringBuilder.append(poem)
                                            }
                                            spannableStringBuilder.append(spannableTemp2.take(lenTemp))
                                            // Stops the loop once the limit is reached, so later
                                            // bodies are skipped.
                                            break
                                        }
                                        else -> {
                                            if (ttLen - spannableTemp2.length > 0) {
                                                spannableStringBuilder.append(" \u2022 ")
                                                spannableStringBuilder.append(poem)
                                                spannableStringBuilder.append(spannableTemp2)
                                            } else {
                                                spannableStringBuilder.append(poem)
                                                spannableStringBuilder.append(spannableTemp2)
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // Same cut-off and separator rules as the N branch, without
                                    // the number prefix.
                                    when {
                                        ttLen > 50 -> {
                                            val len = ttLen - 50
                                            val lenTemp = spannableTemp2.length - len
                                            if (ttLen - spannableTemp2.length > 0) {
                                                spannableStringBuilder.append(" \u2022 ")
                                                spannableStringBuilder.append(spannableTemp2.take(lenTemp))
                                            } else {
                                                spannableStringBuilder.append(spannableTemp2.take(lenTemp))
                                            }
                                            break
                                        }
                                        else -> {
                                            if (ttLen - spannableTemp2.length > 0) {
                                                spannableStringBuilder.append(" \u2022 ")
                                                spannableStringBuilder.append(spannableTemp2)
                                            } else {
                                                spannableStringBuilder.append(spannableTemp2)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        spannableStringBuilder
                    } else {
                        "-"
                    }
                } else {
                    ViewUtils.hide(holder.binding.noteImg)
                    holder.binding.card.context.getString(R.string.empty_body)
                }
                // body1 is either the built preview or a plain string; both are CharSequences.
                body.text = body1
                // Mode 0 marks a note click; it is re-set on each bind for recycled cards.
                holder.binding.card.setOnClickListener(NoteClickListener(this, item, 0))
            }
            is TextViewHolder -> {
                // For header rows the root view is the text view itself, showing the item's title.
                val fv = holder.binding.root
                fv.text = visibleItems[position].title
            }
        }
    }

    override fun getFilter(): Filter = searchFilter

    /**
     * calculateDiff runs to completion while visibleItems still holds the rows on screen. Only
     * then is the list replaced and the updates dispatched, so the RecyclerView's callbacks
     * already see the new contents. The third callback argument is passed through as given.
     */
    fun updateList(newList: List<SearchData>) {
        val diffCallback = ItemDiffCallback(visibleItems, newList, 9)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        visibleItems.clear()
        visibleItems.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Any viewType other than 1 or 2, including the filter's header type 3, inflates the
     * search_header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // folder
            1 -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_folder_row, parent, false))
            }
            // note
            2 -> {
                ToolbarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_note_list_note_card, parent, false))
            }
            else -> {
                TextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_header, parent, false))
            }
        }
    }
}
