/*
 * One RecyclerView adapter serves three uses: folders, note backgrounds and colour palettes. The
 * constructor that is called fixes type and stores an object of the matching class in source,
 * which onBindViewHolder casts back. items holds untyped elements whose class depends on type, and
 * getItemViewType reads each element's view type from it. onCreateViewHolder picks a holder class
 * from type and viewType, and in folder mode also from selectedPosition. selectedPosition has two
 * meanings: in folder mode it picks a layout style, and in the other modes it is the index of the
 * framed item. updateItems replaces the whole list, and swapSelected moves the palette frame.
 */
package app.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.actions.ViewActionListener
import app.actions.ColorActionListener
import android.content.res.ColorStateList
import app.notes.ui.contrastingTextColor
import callbacks.BlockPickerCallbacks
import app.data.AdapterParams
import app.data.FolderData
import app.data.PaletteColor
import app.notes.ui.toFolderDataClass
import app.notes.ui.ViewUtils
import android.widget.FrameLayout
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.google.android.material.card.MaterialCardView
import kotlin.Triple

/**
 * One adapter for three uses, fixed by the constructor that is called. type decides how items are
 * cast and which holders are made. The palette (PALETTE) use waits in MultiViewAdapterPending.kt; the
 * highlighter's (BACKGROUND) is built.
 */
class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Values stored in type. onBindViewHolder and onCreateViewHolder branch on them.
   */
  companion object {
    const val FOLDER = 0
    const val BACKGROUND = 1
    const val PALETTE = 2
  }

  /**
   * Set once by a constructor. It decides how items are cast and how source is read.
   */
  val type: Int
  /**
   * An AdapterParams for FOLDER, a CreateNoteViewModel for BACKGROUND, or a BlockPickerCallbacks
   * for PALETTE. The cast in each bind branch depends on this pairing.
   */
  val source: Any

  /**
   * Property initializers, including selectedPosition = 0, run before each secondary constructor's
   * body, so this 1 overrides the default. A value of 1 selects the card and icon layouts and
   * makes the banner span the full row.
   */
  constructor(params: AdapterParams) {
    type = FOLDER
    source = params
    selectedPosition = 1

  }

  /**
   * selectedPosition stays at its default of 0, so the photo item at position 0 is framed until
   * the value changes.
   */
  constructor(viewModel: CreateNoteViewModel) {
    type = BACKGROUND
    source = viewModel
  }

  /**
   * A value of -1 means no swatch is framed until swapSelected finds a colour.
   */
  constructor(lis: BlockPickerCallbacks) {
    type = PALETTE
    source = lis
    selectedPosition = -1
  }

  /**
   * FolderData in FOLDER mode, a Triple whose third value is the view type in BACKGROUND mode, and
   * PaletteColor in PALETTE mode. An element of any other class makes the casts below throw.
   */
  val items = arrayListOf<Any>()
  /**
   * In FOLDER mode, 2 selects the list-row and caption layouts, and any other value selects the
   * card and icon layouts. In the other modes it is the index of the item that gets the frame.
   */
  var selectedPosition: Int = 0

  override fun getItemCount(): Int = items.size
  /**
   * For example, a Triple whose third value is 2 yields view type 2, which onCreateViewHolder
   * turns into a PhotoViewHolder in BACKGROUND mode.
   */
  override fun getItemViewType(position: Int): Int {
    return if (type == FOLDER) (items[position] as FolderData).viewType
    else if (type == BACKGROUND) ((items[position] as Triple<*, *, *>).third as Number).toInt()
    else (items[position] as PaletteColor).viewType
  }

  /**
   * Dispatches first on type and then on the holder's class. A holder class not matched inside a
   * branch is left unbound.
   */
  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (type) {
      FOLDER -> {
        when (holder) {
          is BackupViewHolder -> {
            // Only the FOLDER constructor stores an AdapterParams, and this branch relies on it.
            val data = source as AdapterParams
            val item = items[position] as FolderData
            val folder = item.toFolderDataClass()
            // The trailing argument is 1 for this card layout and 0 for the FolderItemHolder row.
            // That is the only difference between the listeners the two layouts receive.
            val listener = FolderClickListener2(this, folder, 1)
            val longListener = FolderLongClickListener(this, folder, 1)
            val binding = holder.binding
            (binding.title as TextView).text = folder.folderName
            val card = binding.card as MaterialCardView
            // With a null loader no icon is bound at all, so a recycled card keeps the icon from
            // its previous binding.
            if (data.loader != null) {
              // Null strings and lists are replaced by empty ones, and only String elements of
              // homeList and workList are passed on.
              FolderIconBinder.bindFolderIcon(
                card.context,
                folder,
                binding.image as ImageView,
                binding.icon as TextView,
                data.emojisDownloaded,
                data.emojiText.orEmpty(),
                data.defIconColor,
                data.defIcon.orEmpty(),
                data.homeList.orEmpty().filterIsInstance<String>(),
                data.workList.orEmpty().filterIsInstance<String>()
              )
            }
            card.setOnClickListener(listener)
            card.setOnLongClickListener(longListener)
          }

          is FolderItemHolder -> {
            val data = source as AdapterParams
            val item = items[position] as FolderData
            val folder = item.toFolderDataClass()
            val listener = FolderClickListener2(this, folder, 0)
            val longListener = FolderLongClickListener(this, folder, 0)
            val binding = holder.binding
            binding.title.text = folder.folderName
            // Both branches set the visibility, so a recycled row never shows another folder's
            // count. INVISIBLE keeps the view's space in the layout.
            if (folder.noOfNotes > 0) {
              binding.count.text = folder.noOfNotes.toString()
              binding.count.visibility = View.VISIBLE
            }
            else binding.count.visibility = View.INVISIBLE
            if (data.loader != null) {
              FolderIconBinder.bindFolderIcon(
                binding.root.context,
                folder,
                binding.icon,
                binding.iconHolder,
                data.emojisDownloaded,
                data.emojiText.orEmpty(),
                data.defIconColor,
                data.defIcon.orEmpty(),
                data.homeList.orEmpty().filterIsInstance<String>(),
                data.workList.orEmpty().filterIsInstance<String>()
              )
            }
            binding.root.setOnClickListener(listener)
            binding.root.setOnLongClickListener(longListener)
          }

          is CaptionViewHolder -> {
            // This holder binds the FolderData directly, without the toFolderDataClass conversion.
            val binding = holder.binding
            val item = items[position] as FolderData
            binding.title.text = item.folderName
            binding.image.setImageResource(item.drawable)
            // The last argument is 1 here and 0 for IconViewHolder. The two holders come from the
            // selectedPosition 2 and non-2 layouts respectively.
            binding.card.setOnClickListener(FolderIconClickListener(this, item, 1))
          }

          is IconViewHolder -> {
            val binding = holder.binding
            val item = items[position] as FolderData

            binding.title.text = item.folderName
            binding.image.setImageResource(item.drawable)
            binding.card.setOnClickListener(FolderIconClickListener(this, item, 0))
          }

          is BannerViewHolder -> {
            val binding = holder.binding
            // Full span is set only in layout style 1. Any other style leaves the layout params as
            // inflated.
            if (selectedPosition == 1) {
              // the banner spans the whole row of the staggered grid
              val params = binding.root.layoutParams as StaggeredGridLayoutManager.LayoutParams
              params.isFullSpan = true
            }
            binding.image.setOnClickListener(ViewActionListener(this, 6))
          }
        }
      }

      BACKGROUND -> {
        when (holder) {
          is AvatarViewHolder -> {
            val factory = source as CreateNoteViewModel
            // When there is no background value the tint is not set, and the image keeps whatever
            // tint it already had.
            val bg = factory.noteBackground.value as NoteBg?
            val binding = holder.binding
            if (bg != null) {
              binding.image.imageTintList =
                ColorStateList.valueOf(ViewUtils.getContrastTextColor(bg))
            }
            // The trailing 0 here and 1 in the icon-button branch tell the two template buttons
            // apart.
            binding.image.setOnClickListener(TemplateClickListener(this, 0))
          }

          is IconButtonViewHolder -> {
            val factory = source as CreateNoteViewModel
            val bg = factory.noteBackground.value as NoteBg?
            val binding = holder.binding
            if (bg != null) {
              binding.image.imageTintList =
                ColorStateList.valueOf(ViewUtils.getContrastTextColor(bg))
            }
            binding.image.setOnClickListener(TemplateClickListener(this, 1))
          }

          is PhotoViewHolder -> {
            // The Triple's second value is a drawable resource id, used as the swatch background.
            val triple = items[position] as Triple<*, *, *>
            val currentSelection = selectedPosition
            val binding = holder.binding
            (binding.c as ImageView).setImageResource(if (position == currentSelection) R.drawable.bottom_frame else 0)
            (binding.c as ImageView).setBackgroundResource((triple.second as Number).toInt())
            (binding.b as FrameLayout).setOnClickListener(
              GradientClickListener(
                this,
                position,
                binding,
                triple
              )
            )

          }
        }
      }
      PALETTE -> {
        when (holder) {
          is ColorViewHolder -> {
            val cardColor = items[position] as PaletteColor
            val color = cardColor.color
            val currentSelection = selectedPosition
            val binding = holder.binding
            binding.image.apply {
              // The selected colour gets a frame tinted by contrastingTextColor for contrast against the
              // swatch.
              if (position == currentSelection) {
                imageTintList = ColorStateList.valueOf(color.contrastingTextColor())
                setImageResource(R.drawable.bottom_frame)
              } else {
                setImageResource(0)
              }
              backgroundTintList = ColorStateList.valueOf(color)
              // Inside apply, this refers to the ImageView, so the adapter must be passed with the
              // qualified this.
              setOnClickListener(ColorActionListener(this@MultiViewAdapter, color, 3))
            }
          }

          is PaletteTitleViewHolder -> {
            val binding = holder.binding
            // The local val shadows the adapter's items list within this branch.
            val items = items[position] as PaletteColor

            binding.title.text = items.title

          }
        }
      }
    }
  }

  /**
   * Holders are reused by view type, so the folder layout is fixed when a holder is created.
   * Changing selectedPosition later only affects holders inflated afterwards.
   */
  public override fun onCreateViewHolder(
    group: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    // BACKGROUND view types: 1 is the avatar template, 2 a photo, 3 an icon button, and any other
    // value falls back to a photo.
    if (type == BACKGROUND) {
        return when (viewType) {
          1 -> AvatarViewHolder(LayoutInflater.from(group.context).inflate(R.layout.note_template, group, false))
          2 -> PhotoViewHolder(LayoutInflater.from(group.context).inflate(R.layout.photo_template, group, false))
          3 -> IconButtonViewHolder(LayoutInflater.from(group.context).inflate(R.layout.yellow_item, group, false))
          else -> PhotoViewHolder(LayoutInflater.from(group.context).inflate(R.layout.photo_template, group, false))
        }
    }
    // PALETTE view types: 2 is a section title, and 1 or any other value is a colour swatch.
    if (type == PALETTE) {
        return when (viewType) {
          1 -> ColorViewHolder(LayoutInflater.from(group.context).inflate(R.layout.color_item, group, false))
          2 -> PaletteTitleViewHolder(LayoutInflater.from(group.context).inflate(R.layout.folder_view1, group, false))
          else -> ColorViewHolder(LayoutInflater.from(group.context).inflate(R.layout.color_item, group, false))
        }
    }
        // FOLDER mode. For example, selectedPosition 2 with view type 1 inflates folder_item as a
        // FolderItemHolder, while 0, 1 or any other value inflates folder_card.
        val currentSelection = selectedPosition
        return when (viewType) {
          1 ->
            if (currentSelection == 0 || currentSelection == 1) BackupViewHolder(
              LayoutInflater.from(group.context).inflate(
                R.layout.folder_card,
                group,
                false
              )
            )
            else if (currentSelection == 2) FolderItemHolder(
              LayoutInflater.from(group.context).inflate(
                R.layout.folder_item,
                group,
                false
              )
            )
            else BackupViewHolder(LayoutInflater.from(group.context).inflate(R.layout.folder_card, group, false))

          2 -> when {
            currentSelection == 0 || currentSelection == 1 -> {
              IconViewHolder(LayoutInflater.from(group.context).inflate(R.layout.icon_set_item, group, false))
            }

            currentSelection == 2 -> {
              CaptionViewHolder(LayoutInflater.from(group.context).inflate(R.layout.icon_set_item_big, group, false))
            }

            else -> IconViewHolder(LayoutInflater.from(group.context).inflate(R.layout.icon_set_item, group, false))
          }

          // The banner layout does not depend on selectedPosition.
          3 -> BannerViewHolder(LayoutInflater.from(group.context).inflate(R.layout.folder_view, group, false))
          else ->
            if (currentSelection == 0 || currentSelection == 1) BackupViewHolder(
              LayoutInflater.from(group.context).inflate(
                R.layout.folder_card,
                group,
                false
              )
            )
            else if (currentSelection == 2) FolderItemHolder(
              LayoutInflater.from(group.context).inflate(
                R.layout.folder_item,
                group,
                false
              )
            )
            else BackupViewHolder(LayoutInflater.from(group.context).inflate(R.layout.folder_card, group, false))
        }
  }

  /**
   * Shows items in place of the current ones.
   */
  @SuppressLint("NotifyDataSetChanged")
  fun updateItems(newItems: List<Any>) {
    // selectedPosition is left unchanged, so it now indexes into the new list.
    items.clear()
    items.addAll(newItems)
    // Rebinds every row rather than computing a diff.
    notifyDataSetChanged()
  }

  // The palette (PaletteColorFragment): frames the swatch of the given colour, or none.
  fun swapSelected(color: Int) {
    val previous = selectedPosition
    // Title rows (view type 2) are skipped even if their colour matches. If the colour appears
    // twice, only the first swatch is framed, and if it is absent the result is -1, which frames
    // nothing. For example, with items [title, red, blue], swapSelected(blue) sets the value to 2.
    selectedPosition = items.indexOfFirst { it is PaletteColor && it.viewType != 2 && it.color == color }
    // The old row is rebound so its frame is cleared. Each index is checked against -1 because -1
    // means nothing is selected.
    if (previous >= 0) notifyItemChanged(previous)
    if (selectedPosition >= 0) notifyItemChanged(selectedPosition)
  }
}
