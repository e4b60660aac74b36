/*
 * Shows notes as cards with a title, a background, the first image and a text preview of at most
 * 50 body characters. Note bodies are read in order: "I" parts supply the image, "N" parts add
 * their own title before their text, several other tags add only their text, and all remaining
 * tags are skipped. submitList diffs the new list against the displayed items before replacing
 * them. Filtering is handed to a NoteListFilter built with this adapter. A click on a card goes to
 * ActionClickListener with code 5 and the bound note.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.core.text.HtmlCompat
import app.data.ChooseNoteData
import app.notes.ui.applyBackground as applyNoteBackground
import app.notes.ui.hide as gone
import app.notes.ui.parseIntOrDefault as titleText
import app.notes.ui.show as visible
import callbacks.BlockPickerCallbacks
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

class NoteListAdapter3(
  val listener: BlockPickerCallbacks,
  val mode: Int
) : RecyclerView.Adapter<ToolbarViewHolder>(),
  Filterable {
  /**
   * The list currently displayed. getItemCount and onBindViewHolder read it, and submitList
   * replaces its contents.
   */
  val items = arrayListOf<ChooseNoteData>()
  var list = listOf<ChooseNoteData>()
  val filteredItems = arrayListOf<ChooseNoteData>()
  /**
   * Created once, so getFilter returns the same instance on every call.
   */
  private val filter = NoteListFilter(this, 1)
  override fun getItemCount() = items.size
  override fun onBindViewHolder(
    holder: ToolbarViewHolder,
    position: Int
  ) {
    val note = items[position]
    val binding = holder.binding
    val title = note.title
    val bodies = note.bodyList
    val card = binding.card as MaterialCardView
    if (title.isNotBlank()) {
      (binding.title as TextView).text = title
    } else {
      (binding.title as TextView).text = card.context.getString(R.string.blank_title)
    }
    (binding.noteItem as ConstraintLayout).applyNoteBackground(note.noteBg, mode)
    val currentColor = note.responseColor
    // A responseColor of 0 means no title colour is applied.
    if (currentColor != 0) {
      (binding.title as TextView).setTextColor(currentColor)
    }

    if (bodies.isNotEmpty()) {
      // Only the first body tagged "I" is shown, loaded bypassing Glide's memory cache.
      val images = bodies.filter { it.TAG == "I" }
      val noteImage = binding.noteImg as ShapeableImageView
      if (images.isNotEmpty()) {
        val imageBody = images.first()

        Glide.with(card.context).load(imageBody.txtPath)
          .skipMemoryCache(true).centerCrop()
          .into(noteImage)
        noteImage.visible()
      } else {
        noteImage.gone()
      }
      // preview text is limited to 50 characters in total
      var text = ""
      // Only body text counts toward the 50-character limit; titles and " • " separators do not.
      // For example, with bodies of 30 and 40 characters the second reaches 70, dropLast(20) keeps
      // 20 characters, and the loop stops at 50.
      var totalLength = 0
      for (body in bodies) {
        when (body.TAG) {
          "N" -> {

            val bodyText =
              // Until ViewUtils.formatTextForBg(body.txtPath, true, note.noteBg) is in the build
              HtmlCompat.fromHtml(body.txtPath, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
            totalLength += bodyText.length
            val title = body.audioTitle.titleText()
            if (totalLength > 50) {
              val trimmedText = bodyText.dropLast(totalLength - 50)
              // A positive difference means earlier text was counted, so a separator is added. An
              // empty first body leaves it at 0, so the next part gets no separator.
              text += if (totalLength - bodyText.length > 0) " • $title. $trimmedText" else "$title. $trimmedText"
              break
            } else {
              text += if (totalLength - bodyText.length > 0) " • $title. $bodyText" else "$title. $bodyText"
            }
          }

          "B",
          "C",
          "H",
          "CA",
          "ST",
          "R",
          "S",
          "T" -> {
            val bodyText =
              // Until ViewUtils.formatTextForBg(body.txtPath, true, note.noteBg) is in the build
              HtmlCompat.fromHtml(body.txtPath, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
            totalLength += bodyText.length

            if (totalLength > 50) {
              val trimmedText = bodyText.dropLast(totalLength - 50)
              text += if (totalLength - bodyText.length > 0) " • $trimmedText" else trimmedText
              break
            } else {
              text += if (totalLength - bodyText.length > 0) " • $bodyText" else bodyText
            }
          }

          else -> {
            // Tags not listed above, including "I", add nothing to the preview.
            continue
          }
        }
      }

      binding.noteText.text = text
    } else {
      // With no bodies at all, the placeholder text is shown and the image is hidden.
      binding.noteText.text = card.context.getString(R.string.no_notes)
      binding.noteImg.gone()
    }
    card.setOnClickListener(ActionClickListener(5, this, note))
  }

  override fun getFilter(): Filter = filter

  public override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ToolbarViewHolder =
    ToolbarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_note_list_note_card, parent, false))

  fun submitList(newList: List<ChooseNoteData>) {
    // The diff must be computed before items is cleared. Otherwise it would compare the new list
    // against an empty one.
    val diffResult = DiffUtil.calculateDiff(
      ItemDiffCallback(
        items,
        newList,
        10
      )
    )
    items.clear()
    items.addAll(newList)
    // Dispatched after items already holds the new list, so the sizes the adapter reports match
    // the updates.
    diffResult.dispatchUpdatesTo(this)
  }

}
