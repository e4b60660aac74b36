package app.home

// Out of the build (build-excluded.txt) until the palette's callbacks come in.
// MultiViewAdapter is one adapter for three lists: the Folders tab (FOLDER, in the build), the
// editor's highlighter (BACKGROUND: HighlightTextFragment, over CreateNoteViewModel, in the build) and
// the colour palette (PALETTE: PaletteColorFragment, whose colour pick is a BlockPickerCallbacks call the
// interface does not declare yet). These are MultiViewAdapter's lines for the other two, kept as they were:
// the constructors go back beside MultiViewAdapter(params), the branches into the `when (type)` of its
// onBindViewHolder and onCreateViewHolder (which then wraps its folder branch in `FOLDER -> { }` again).

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions.ColorActionListener
import app.callbacks.BlockPickerCallbacks
import app.data.PaletteColor
import app.utils.noteTintColor
import app.utils.tintForColor
import com.minetec.unrealnotepad.R
import kotlin.Triple

abstract class MultiViewAdapterPending : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  companion object {
    const val BACKGROUND = 1
    const val PALETTE = 2
  }

  val type: Int
  val source: Any
  val items = arrayListOf<Any>()
  var selectedPosition: Int = 0

  constructor(lis: BlockPickerCallbacks) {
    type = PALETTE
    source = lis
    // -1 means no colour is highlighted at first. The background constructor leaves the default 0.
    selectedPosition = -1
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (type) {
      PALETTE -> {
        when (holder) {
          is ColorViewHolder -> {
            val cardColor = items[position] as PaletteColor
            val color = cardColor.color
            val currentSelection = selectedPosition
            val binding = holder.binding
            binding.image.apply {
              // The selected colour gets a frame tinted by tintForColor for contrast against the
              // swatch.
              if (position == currentSelection) {
                imageTintList = ColorStateList.valueOf(color.tintForColor())
                setImageResource(R.drawable.bottom_frame)
              } else {
                setImageResource(0)
              }
              backgroundTintList = ColorStateList.valueOf(color)
              setOnClickListener(ColorActionListener(this@MultiViewAdapter, color, 3))
            }
          }

          is PaletteTitleViewHolder -> {
            val binding = holder.binding
            // This local shadows the adapter's items list inside this branch.
            val items = items[position] as PaletteColor

            binding.title.text = items.title

          }
        }
      }
    }
  }

  public override fun onCreateViewHolder(
    group: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return when (type) {
      else -> {
        // Palette: type 2 is a section title, and every other type is a colour swatch.
        when (viewType) {
          1 -> ColorViewHolder(LayoutInflater.from(group.context).inflate(R.layout.color_item, group, false))
          2 -> PaletteTitleViewHolder(LayoutInflater.from(group.context).inflate(R.layout.folder_view1, group, false))
          else -> ColorViewHolder(LayoutInflater.from(group.context).inflate(R.layout.color_item, group, false))
        }
      }
    }
  }
}
