/*
 * Builds the view holder for each note-list row by picking both a layout resource and a holder
 * class from three inputs. The adapter's fixed kind selects one of four tables. Two of them share
 * the same layouts but pair them with different holder classes, one is a gallery table, and the
 * last is a fallback that inflates host items. Within a table, the row view type from RecyclerView
 * picks the case and the mutable column count picks between list and two-column grid layouts.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.HostFragment
import app.callbacks.HostItemViewHolder

// Creates the row view holders; the layout is chosen by the adapter's kind (viewType),
// the row's view type and the column count.
class NoteListAdapter(
        val viewType: Int,
        val host: Any,
        var columnCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(
) {

    /**
     * viewTypex is the row type RecyclerView passes in from getItemViewType, while the viewType
     * property is the adapter's kind. Every branch inflates with attachToRoot false, because
     * RecyclerView attaches the returned view itself while parent still supplies the layout
     * params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewTypex: Int): RecyclerView.ViewHolder {

        // Kinds 0, 1 and 2 have tables below. Any other kind inflates host_items through the
        // host's context, so host must be a HostFragment there or the cast throws
        // ClassCastException.
        when (viewType) {

            0 -> {
                // Row type 3 ignores the column count. Any row type other than 1, 2 or 3,
                // including 0 and -999, gets the hidden-quote holder.
                return when (viewTypex) {
                    1 -> { // NORMAL viewType mit BACKGROUND IMAGE
                        // Column counts 0 and 1 both give the single-column image layout. Only 2
                        // switches to the grid layout, and any other value such as 3 or -1 falls
                        // back to the list layout.
                        when (columnCount) {
                            0 -> ImageQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image, parent,
                                    false))
                            1 -> ImageQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image, parent,
                                    false))
                            2 -> ImageQuoteGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image_2, parent,
                                    false))
                            else -> ImageQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image, parent,
                                    false))
                        }
                    }

                    2 -> { // BACKGROUND IMAGE not ATTACHED
                        // Unlike the image case, 0 and 1 differ here: 0 shows the plain quote
                        // layout, while 1 and any unlisted count hide the quote.
                        when (columnCount) {
                            0 -> PlainQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_spc, parent,
                                    false))
                            1 -> HiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent,
                                    false))
                            2 -> PlainQuoteGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_spc_2, parent,
                                    false))
                            else -> HiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent,
                                    false))
                        }
                    }

                    3 -> { // BACKGROUND COLOR (specify)
                        // The colour row uses this one layout for every column count.
                        ColorQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_red, parent,
                                false))
                    }
                    else -> { // quote HIDDEN (nur IMG)
                        HiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent, false))
                    }
                }
            }

            // This table repeats kind 0 row for row with the Secondary holder classes, so a layout
            // change made in one table is not picked up by the other unless it is made in both.
            1 -> {
                return when (viewTypex) {
                    1 -> { // NORMAL viewType mit BACKGROUND IMAGE
                        when (columnCount) {
                            0 -> SecondaryImageQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image, parent,
                                    false))
                            1 -> SecondaryImageQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image, parent,
                                    false))
                            2 -> SecondaryImageQuoteGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image_2, parent,
                                    false))
                            else -> SecondaryImageQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_image, parent,
                                    false))
                        }
                    }

                    2 -> { // BACKGROUND IMAGE not ATTACHED
                        // Example: kind 1, row type 2 and columnCount 2 yield
                        // SecondaryPlainQuoteGridViewHolder on
                        // note_list_item_quote_background_spc_2.
                        when (columnCount) {
                            0 -> SecondaryPlainQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_spc, parent,
                                    false))
                            1 -> SecondaryHiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent,
                                    false))
                            2 -> SecondaryPlainQuoteGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_spc_2, parent,
                                    false))
                            else -> SecondaryHiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent,
                                    false))
                        }
                    }

                    3 -> { // BACKGROUND COLOR (specify)
                        SecondaryColorQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_red, parent,
                                false))
                    }
                    else -> { // quote HIDDEN (nur IMG)
                        SecondaryHiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent, false))
                    }
                }
            }


            // The gallery kind checks only -999 for the full-size image. Row types 1, 2 and 3 all
            // fall through to the column-count choice, so the image and colour layouts of the
            // other tables are never created here.
            2 -> {
                return when (viewTypex) {
                    -999 -> { // fullsize IMAGE
                        GalleryFullsizeImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_fullsize_image,
                                parent, false))
                    }
                    else -> { // Standard
                        // columnCount is read only when a holder is created. RecyclerView reuses
                        // pooled holders by row view type, so holders built before a count change
                        // keep the layout they were inflated with.
                        when (columnCount) {
                            0 -> GalleryPlainQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_spc, parent,
                                    false))
                            1 -> GalleryHiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent,
                                    false))
                            2 -> GalleryPlainQuoteGridViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_quote_background_spc_2, parent,
                                    false))
                            else -> GalleryHiddenQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item_hidden_quote, parent,
                                    false))
                        }
                    }
                }
            }
            else -> { return HostItemViewHolder(LayoutInflater.from((host as HostFragment).context).inflate(R.layout.host_items, parent, false)) }
        }
    }

}
