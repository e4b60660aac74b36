package app.home

// Out of the build (build-excluded.txt) until CreateNoteViewModel and the palette's callbacks come in.
// MultiViewAdapter is one adapter for three lists: the Folders tab (FOLDER, in the build), the note
// template / gradient picker of the editor (BACKGROUND: HighlightTextFragment, over CreateNoteViewModel) and
// the colour palette (PALETTE: PaletteColorFragment, whose colour pick is a BlockPickerCallbacks call the
// interface does not declare yet). These are MultiViewAdapter's lines for the other two, kept as they were:
// the constructors go back beside MultiViewAdapter(params), the branches into the `when (type)` of its
// onBindViewHolder and onCreateViewHolder (which then wraps its folder branch in `FOLDER -> { }` again).

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.actions.ColorActionListener
import app.callbacks.BlockPickerCallbacks
import app.data.PaletteColor
import app.utils.noteTintColor
import app.utils.tintForColor
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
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

  constructor(viewModel: CreateNoteViewModel) {
    type = BACKGROUND
    source = viewModel
  }


  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (type) {
      BACKGROUND -> {
        when (holder) {
          is AvatarViewHolder -> {
            val factory = source as CreateNoteViewModel
            // The tint follows the current note background. When none is set, the view's tint is
            // left unchanged.
            val bg = factory.noteBackground.value as NoteBg?
            val binding = holder.binding
            if (bg != null) {
              (binding.b as ImageView).imageTintList =
                ColorStateList.valueOf(bg.noteTintColor())
            }
            (binding.b as ImageView).setOnClickListener(TemplateClickListener(this, 0))
          }

          is IconButtonViewHolder -> {
            val factory = source as CreateNoteViewModel
            val bg = factory.noteBackground.value as NoteBg?
            val binding = holder.binding
            if (bg != null) {
              binding.image.imageTintList =
                ColorStateList.valueOf(bg.noteTintColor())
            }
            binding.image.setOnClickListener(TemplateClickListener(this, 1))
          }

          is PhotoViewHolder -> {
            val triple = items[position] as Triple<*, *, *>
            val currentSelection = selectedPosition
            val binding = holder.binding
            (binding.b as ImageView).setImageResource(if (position == currentSelection) R.drawable.bottom_frame else 0)
            (binding.b as ImageView).setBackgroundResource((triple.second as Number).toInt())
            (binding.c as FrameLayout).setOnClickListener(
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


    }
  }

  public override fun onCreateViewHolder(
    group: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return when (type) {
      BACKGROUND -> {
        // Unknown background types fall back to the photo template.
        when (viewType) {
          1 -> AvatarViewHolder(LayoutInflater.from(group.context).inflate(R.layout.note_template, group, false))
          2 -> PhotoViewHolder(LayoutInflater.from(group.context).inflate(R.layout.photo_template, group, false))
          3 -> IconButtonViewHolder(LayoutInflater.from(group.context).inflate(R.layout.yellow_item, group, false))
          else -> PhotoViewHolder(LayoutInflater.from(group.context).inflate(R.layout.photo_template, group, false))
        }
      }

    }
  }
}
