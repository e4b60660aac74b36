/*
 * Drives a RecyclerView that shows one of three lists, chosen once by kind. Kind 0 is a folder
 * chooser of FolderData rows, kind 1 is a move-to list of MoveToData rows, and any other value is
 * a list of RecentData entries. Each item's own viewType field picks the layout and holder class.
 * Binding then branches on that holder class, filling text, icons and card shapes and wiring
 * clicks back to settings.lis or to listener objects that receive this adapter. All rows live in
 * items, which updateItems replaces through DiffUtil; updateCardShape reads items to round the
 * first and last move-to cards.
 */
package app.home

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.AdapterParams
import app.data.FolderData
import app.data.MoveToData
import app.data.RecentData
import androidx.core.text.HtmlCompat
import app.layout.binding.CornerShapeHolder
import app.notes.ui.ViewUtils
import com.google.android.material.shape.AbsoluteCornerSize as FixedCornerSize
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.EdgeTreatment
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.google.android.material.card.MaterialCardView

/**
 * kind is fixed for the adapter's life and decides which model class every entry in items must be;
 * an entry of another class makes the casts in getItemViewType and onBindViewHolder throw
 * ClassCastException.
 */
class FolderNoteAdapter(
    val settings: AdapterParams,
    val kind: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Untyped backing list read by every method here; within this file it is changed only by
     * updateItems, which keeps it in step with the notifications RecyclerView receives.
     */
    val items = ArrayList<Any>()

    /**
     * Every branch returns items.size, so the count does not depend on kind.
     */
    override fun getItemCount(): Int =
        when (kind) {
            0 -> items.size
            1 -> items.size
            else -> items.size
        }

    /**
     * The type comes straight from the model's viewType, so the data and not the position decides
     * the row layout; for example, with kind 1 a MoveToData whose viewType is 4 becomes a
     * subfolder row.
     */
    override fun getItemViewType(position: Int): Int =
        when (kind) {
            0 -> {
                val model = items[position] as FolderData
                model.viewType
            }
            1 -> {
                val model = items[position] as MoveToData
                model.viewType
            }
            else -> {
                val model = items[position] as RecentData
                model.viewType
            }
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Maps kind and viewType to a layout and holder. For kind 0, only viewType 1 gives a
        // folder row and every other value gives the none row. For kind 1, 3 and any unlisted
        // value give move_to_folder, 5 gives home, 4 subfolder, 2 work and 1 label. Otherwise 2
        // gives a note card, 1 a recent term and anything else a header.
        val builder =
            when (kind) {
                0 -> {
                    if (viewType == 1) {//Folder
                        val ob = LayoutInflater.from(parent.context).inflate(R.layout.note_list_folder_row, parent, false)
                        HeaderViewHolder(ob)
                    } else {
                        val ob = LayoutInflater.from(parent.context).inflate(R.layout.folder_chooser_none, parent, false)
                        TextViewHolder(ob)
                    }
                }
                1 -> {
                    when (viewType) {
                        3 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.move_to_folder, parent, false)
                            MediaCardViewHolder(ob)
                        }
                        5 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.move_to_home, parent, false)
                            GlideImageViewHolder(ob)
                        }
                        4 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.move_to_subfolder, parent, false)
                            MediaCardAltViewHolder(ob)
                        }
                        2 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.move_to_work, parent, false)
                            PlayerViewHolder(ob)
                        }
                        1 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.move_to_label, parent, false)
                            LabelViewHolder(ob)
                        }
                        else -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.move_to_folder, parent, false)
                            MediaCardViewHolder(ob)
                        }
                    }
                }
                else -> {
                    when (viewType) {//Recent notes
                        2 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.item_note_list_note_card, parent, false)
                            ToolbarViewHolder(ob)
                        }
                        1 -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.search_recent_term, parent, false)
                            BadgeViewHolder(ob)
                        }
                        else -> {
                            val ob = LayoutInflater.from(parent.context).inflate(R.layout.search_header, parent, false)
                            SummaryViewHolder(ob)
                        }
                    }
                }
            }
        return builder
    }

    /**
     * Binding branches on the holder class rather than the view type, so a holder class not listed
     * under the current kind is left unbound.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (kind) {
            0 -> {
                if (holder is HeaderViewHolder) {//Folder
                    val folderData = items[position] as FolderData
                    // The folder row works on FolderDataClass, so the FolderData entry is
                    // converted before its name and icon are used.
                    val model = ViewUtils.toFolderDataClass(folderData)
                    val binding = holder.binding

                    binding.folderName.text = model.folderName
                    // Icon binding runs only when settings.loader is non-null; null string
                    // settings fall back to empty, and the home and work lists are passed as
                    // strings, empty when absent.
                    settings.loader?.run {
                        FolderIconBinder.bindFolderIcon(
                            binding.root.context,
                            model,
                            binding.folderIcon,
                            binding.iconHolder,
                            settings.emojisDownloaded,
                            settings.emojiText.orEmpty(),
                            settings.defIconColor,
                            settings.defIcon.orEmpty(),
                            settings.homeList.orEmpty().map { it.toString() },
                            settings.workList.orEmpty().map { it.toString() }
                        )
                    }

                    // What ActionClickListener's case 2 does (that listener serves lists still out of
                    // the build).
                    binding.root.setOnClickListener {
                        // The click closes over the folderId of the model built at bind time, so
                        // it reports the folder that was shown, not one read later from items.
                        settings.lis.onFolderSelected(model.folderId)
                    }
                } else if (holder is TextViewHolder) {
                    val binding = holder.binding

                    // What app.callbacks.ActionClickListener's case 5 does (that listener serves
                    // screens still out of the build).
                    binding.root.setOnClickListener {
                        // The none row reports -1 to select instead of a position or folder id.
                        settings.lis.select(-1)
                    }
                }
            }
            1 -> {
                if (holder is LabelViewHolder) {//Label
                    val element = items[position] as MoveToData
                    // Label rows only show text and get no click listener.
                    holder.binding.text.setText(element.name)
                } else if (holder is PlayerViewHolder) {
                    val binding = holder.binding
                    // The work row passes its bind-time position with 0, and the home row below
                    // passes its position with 1, so the two cards are told apart by that last
                    // argument.
                    binding.card.setOnClickListener(
                        ItemSelectListener(
                            this,
                            position,
                            0
                        )
                    )
                } else if (holder is GlideImageViewHolder) {
                    val binding = holder.binding
                    binding.card.setOnClickListener(
                        ItemSelectListener(
                            this,
                            position,
                            1
                        )
                    )
                } else if (holder is MediaCardViewHolder) {
                    // Folder rows and subfolder rows bind alike; they differ only in the last
                    // FolderClickListener argument, 1 here and 0 for subfolders.
                    val element = items[position] as MoveToData
                    val name = element.name

                    val binding = holder.binding

                    binding.folderName.text = name

                    settings.loader?.run {
                        FolderIconBinder.bindNoteItem(
                            binding.root.context,
                            element,
                            binding.folderIcon,
                            binding.iconHolder,
                            settings.emojisDownloaded,
                            settings.emojiText.orEmpty(),
                            settings.defIconColor,
                            settings.defIcon.orEmpty(),
                            settings.homeList.orEmpty().map { it.toString() },
                            settings.workList.orEmpty().map { it.toString() }
                        )
                    }
                    val divider = binding.divider
                    // Shape and margin depend on where this entry sits in items, so they are set
                    // on every bind rather than once per holder.
                    updateCardShape(element, binding.folderParent, divider.root as View)
                    binding.root.setOnClickListener(
                        FolderClickListener(
                            this,
                            element,
                            1
                        )
                    )
                } else if (holder is MediaCardAltViewHolder) {
                    val element = items[position] as MoveToData
                    val name = element.name
                    val binding = holder.binding
                    binding.folderName.text = name

                    settings.loader?.run {
                        FolderIconBinder.bindNoteItem(
                            binding.root.context,
                            element,
                            binding.folderIcon,
                            binding.iconHolder,
                            settings.emojisDownloaded,
                            settings.emojiText.orEmpty(),
                            settings.defIconColor,
                            settings.defIcon.orEmpty(),
                            settings.homeList.orEmpty().map { it.toString() },
                            settings.workList.orEmpty().map { it.toString() }
                        )
                    }
                    val divider = binding.divider
                    updateCardShape(element, binding.folderParent, divider.root as View)
                    binding.root.setOnClickListener(
                        FolderClickListener(
                            this,
                            element,
                            0
                        )
                    )
                }
            }
            else -> {//Recent notes
                if (holder is BadgeViewHolder) {
                    val element = items[position] as RecentData
                    val binding = holder.binding
                    binding.term.text = element.title

                    binding.term.setOnClickListener(
                        RecentClickListener(
                            this,
                            element,
                            0
                        )
                    )
                    binding.removeButton.setOnClickListener(
                        RecentClickListener(
                            this,
                            element,
                            1
                        )
                    )
                } else if (holder is ToolbarViewHolder) {
                    val element = items[position] as RecentData
                    val title = element.title
                    val binding = holder.binding

                    // A blank title, including one made only of spaces, shows the untitled string.
                    if (title.isNotBlank())
                        binding.title.text = title
                    else
                        binding.title.text = binding.card.context.getString(R.string.untitled)

                    val noteItem = binding.noteItem
                    ViewUtils.applyBackground(noteItem, element.noteBg, settings.defCardColor)
                    // Text color falls back to defIconColor when responseColor is 0 or the
                    // background type is 0 or below; for example responseColor 0 with type 3 still
                    // falls back, while a nonzero color with type 2 is kept.
                    var color = element.responseColor
                    if (color == 0 || element.noteBg.type <= 0) color = settings.defIconColor //Sets the default color
                    binding.title.setTextColor(color)
                    binding.noteText.setTextColor(color)

                    val bodyList = element.bodyList
                    if (bodyList.isNotEmpty()) {
                        // The preview joins only text-bearing tags; tags outside both lists, such
                        // as I, add nothing. With showNoteBody off the text is just a dash.
                        val def = if (settings.showNoteBody) {//Show note body
                            val body = SpannableStringBuilder()
                            var length = 0
                            // The preview is cut off once it reaches 50 characters
                            for (item in bodyList) {
                                when (item.TAG) {
                                    "B", "C", "H", "CA", "ST", "R", "S", "T" -> {
                                        // Until ViewUtils.formatTextForBg(item.txtPath, true, element.noteBg) is in the build
                                        val res = HtmlCompat.fromHtml(item.txtPath, HtmlCompat.FROM_HTML_MODE_COMPACT)
                                        // Stays empty when the converted text is empty or only
                                        // whitespace.
                                        var seq: CharSequence = ""

                                        // Drop trailing whitespace
                                        var last = -1
                                        // Walks back from the end to find the last non-whitespace
                                        // index; last stays -1 when there is none.
                                        for (i in res.indices.reversed()) {
                                            if (!res[i].isWhitespace()) {
                                                last = i
                                                break
                                            }
                                        }
                                        if (last >= 0)
                                            seq = res.subSequence(0, last + 1)

                                        val len = seq.length
                                        // length counts only trimmed text, not separators. With
                                        // pieces of 30 and 40 characters, length reaches 70,
                                        // overflow is 50 - 30 = 20, so a separator and the first
                                        // 20 characters of the second piece are appended and the
                                        // loop stops.
                                        length += len
                                        if (length > 50) {
                                            val overflow = 50 - (length - len)
                                            // A first piece longer than 50 characters has no
                                            // earlier text, so it is cut to 50 without a
                                            // separator.
                                            if (length - len > 0)
                                                body.append(" • ").append(seq.take(overflow))
                                            else
                                                body.append(seq.take(overflow))
                                            break
                                        }
                                        // Pieces after the first are joined with a bullet
                                        // separator.
                                        if (length - len > 0)
                                            body.append(" • ").append(seq) else
                                            body.append(seq)
                                    }
                                    "N" -> {
                                        // Until ViewUtils.formatTextForBg(item.txtPath, true, element.noteBg) is in the build
                                        val res = HtmlCompat.fromHtml(item.txtPath, HtmlCompat.FROM_HTML_MODE_COMPACT)
                                        var seq: CharSequence = ""

                                        // Drop trailing whitespace
                                        var last = -1
                                        for (i in res.indices.reversed()) {
                                            if (!res[i].isWhitespace()) {
                                                last = i
                                                break
                                            }
                                        }
                                        if (last >= 0)
                                            seq = res.subSequence(0, last + 1)

                                        val len = seq.length
                                        length += len
                                        // N entries are prefixed with a number parsed from
                                        // audioTitle followed by a period; the prefix is not
                                        // counted toward the 50-character limit.
                                        val audioTitle = ViewUtils.parseIntOrDefault(item.audioTitle)
                                        if (length > 50) {
                                            val overflow = 50 - (length - len)
                                            if (length - len > 0)
                                                body.append(" • ").append("$audioTitle. ").append(seq.take(overflow))
                                            else
                                                body.append("$audioTitle. ").append(seq.take(overflow))
                                            break
                                        }
                                        if (length - len > 0)
                                            body.append(" • ").append("$audioTitle. ").append(seq)
                                        else
                                            body.append("$audioTitle. ").append(seq)
                                    }
                                }
                            }
                            body
                        } else "-"

                        val card = binding.card
                        val images = bodyList.filter { it.TAG == "I" }
                        if (images.isNotEmpty()) {//Note has images
                            val first = images.first()
                            Glide.with(card.context).load(first.txtPath).skipMemoryCache(true)
                                .centerCrop()
                                .into(binding.noteImg)
                            ViewUtils.show(binding.noteImg)
                        } else ViewUtils.hide(binding.noteImg)

                        binding.noteText.text = def
                        // The whole card reports with 2, while the recent term row uses 0 for the
                        // term and 1 for the remove button.
                        card.setOnClickListener(
                            RecentClickListener(
                                this,
                                element,
                                2
                            )
                        )
                    } else {
                        // An empty body list skips the preview and image logic entirely; the image
                        // view is hidden.
                        ViewUtils.hide(binding.noteImg)
                        val card = binding.card
                        // The empty-body case still sets text and a click, so a recycled card
                        // never shows the previous note's preview or handler.
                        binding.noteText.text = card.context.getString(R.string.empty_string)
                        card.setOnClickListener(
                            RecentClickListener(
                                this,
                                element,
                                2
                            )
                        )
                    } //Recent note has no body list
                } else if (holder is SummaryViewHolder) {
                    val element = items[position] as RecentData
                    holder.binding.text.text = element.title
                }
            }
        }
    }

    /**
     * Squares or rounds a move-to card by comparing ids. An entry whose id equals the last entry's
     * id is treated as last; otherwise one matching the first visible entry is rounded on top, and
     * the rest are square. Matching is by id, so entries sharing an id get the same shape. Needs a
     * non-empty items whose last entry is MoveToData.
     */
    fun updateCardShape(
        item: MoveToData,
        view: MaterialCardView,
        view1: View
    ) {
        val id = item.id
        val lastItem = items.last() as MoveToData
        val lastId = lastItem.id
        // The last check comes first, so a single card that is both first and last gets only
        // rounded bottom corners.
        if (id == lastId) {//Last element
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // Only the last card gets the bottom margin settings.margin and a hidden divider; its
            // top corners are square and both bottom corners use settings.corner.
            params.setMargins(0, 0, 0, settings.margin) //Add bottom margin if is last
            view.layoutParams = params

            ViewUtils.hide(view1)

            val c = CornerShapeHolder(0)

            c.topLeftCorner = CornerTreatment()
            c.topRightCorner = CornerTreatment()
            c.bottomRightCorner = CornerTreatment()
            c.bottomLeftCorner = CornerTreatment()
            c.topLeftCornerSize = FixedCornerSize(0f)
            c.topRightCornerSize = FixedCornerSize(0f)
            c.topEdge = EdgeTreatment()
            c.rightEdge = EdgeTreatment()
            c.bottomEdge = EdgeTreatment()
            c.leftEdge = EdgeTreatment()
            c.bottomRightCornerSize = FixedCornerSize(settings.corner)
            c.bottomLeftCornerSize = FixedCornerSize(settings.corner)

            view.setShapeAppearanceModel(c.toShapeModel())
        } else {
            // Resets the margin to 0 and shows the divider first, since a recycled card may still
            // carry the last card's margin and hidden divider.
            fun update(index: Int) {
                val par = view.layoutParams as ViewGroup.MarginLayoutParams
                par.setMargins(0, 0, 0, 0)
                view.layoutParams = par

                ViewUtils.show(view1)

                val c = CornerShapeHolder(0)
                val se = settings.corner
                // Index 1 rounds just the top corners with settings.corner; index 0 leaves every
                // corner square. No other index is passed.
                when (index) {
                    1 -> {//First visible element
                        c.topLeftCorner = CornerTreatment()
                        c.topRightCorner = CornerTreatment()
                        c.bottomRightCorner = CornerTreatment()
                        c.bottomLeftCorner = CornerTreatment()
                        c.bottomRightCornerSize = FixedCornerSize(0f)
                        c.bottomLeftCornerSize = FixedCornerSize(0f)
                        c.topEdge = EdgeTreatment()
                        c.rightEdge = EdgeTreatment()
                        c.bottomEdge = EdgeTreatment()
                        c.leftEdge = EdgeTreatment()
                        c.topLeftCornerSize = FixedCornerSize(se)
                        c.topRightCornerSize = FixedCornerSize(se)
                    }
                    0 -> {//Not first and item is not last
                        c.topLeftCorner = CornerTreatment()
                        c.topRightCorner = CornerTreatment()
                        c.bottomRightCorner = CornerTreatment()
                        c.bottomLeftCorner = CornerTreatment()
                        c.topLeftCornerSize = FixedCornerSize(0f)
                        c.topRightCornerSize = FixedCornerSize(0f)
                        c.bottomRightCornerSize = FixedCornerSize(0f)
                        c.bottomLeftCornerSize = FixedCornerSize(0f)
                        c.topEdge = EdgeTreatment()
                        c.rightEdge = EdgeTreatment()
                        c.bottomEdge = EdgeTreatment()
                        c.leftEdge = EdgeTreatment()
                        c.setCornerSize(0f)
                    }
                }
                view.setShapeAppearanceModel(c.toShapeModel())
            }

            // The first card is looked up at index 1 when both isForFolder and isParent are true,
            // otherwise at index 2; that entry must exist and be MoveToData. With isForFolder
            // false and five entries, index 2 gets rounded top corners, index 4 rounded bottom
            // corners and the margin, and index 3 stays square.
            when (id) {
                (items[if (settings.isForFolder && settings.isParent) 1 else 2] as MoveToData).id ->
                    update(1)//Item is first visible on list
                else -> update(0)//Item not first or last on list
            }
        }
    }

    fun updateItems(newItems: MutableList<Any>) {
        // The diff must be computed before the clear, because the callback is handed items itself;
        // clearing first would leave it comparing the new list with an empty one. newItems must
        // really be an ArrayList, or the cast throws ClassCastException.
        val diff = DiffUtil.calculateDiff(ItemDiffCallback(items, newItems as ArrayList<Any>, 8))
        items.clear()
        items.addAll(newItems)
        // Updates are sent after the list is replaced, so getItemCount already reports the new
        // size when RecyclerView applies them.
        diff.dispatchUpdatesTo(this)
    }
}
