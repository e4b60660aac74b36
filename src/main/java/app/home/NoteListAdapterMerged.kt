/*
 * Shows a list of text labels as RecyclerView rows, with one entry marked as selected. The
 * constructor stores the host, puts the label array in settings and a float array in items, and
 * fixes adapterType at 3. getItemCount and onBindViewHolder get the labels back by casting
 * settings. columnCount holds the selected index, and each bound position is compared against it.
 * Every row's click goes to a HostItemClickListener built from this adapter, the row's position
 * and kind 0.
 */
package app.home

// Stays out of the build (build-excluded.txt). These members stood in NoteListAdapter's parts but are
// ExoPlayer's playback-speed list (StyledPlayerControlView's PlaybackSpeedAdapter: labels, speeds and
// the selected index in columnCount), which R8 merged into the adapter; app.callbacks.AdapterItemClickListener
// kind 0 and HostFragment (the player control view) belong to it. Nothing in the app builds this mode:
// the player UI comes from the ExoPlayer library itself. Kept here as they were.

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.HostFragment
import app.callbacks.HostItemClickListener
import app.callbacks.HostItemViewHolder

abstract class NoteListAdapterMerged : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both when blocks read this value; 3 lands in their else branch, so every bound row goes down
     * the label path.
     */
    val adapterType: Int
    val host: Any
    val settings: Any
    val items: Any
    /**
     * Starts at 0, so the first row is the marked one until this changes; a value outside 0 until
     * the row count marks no row.
     */
    var columnCount = 0

    /**
     * This constructor always sets adapterType to 3 and stores labels in settings and values in
     * items.
     */
    constructor(host: HostFragment, labels: Array<String>, values: FloatArray) : super() {
        adapterType = 3
        this.host = host
        this.settings = labels
        this.items = values
    }

    /**
     * The count is the length of the label array, so three labels give three rows, whatever the
     * length of the float array in items.
     */
    override fun getItemCount() = when (adapterType) {
        else -> (settings as Array<String>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            else -> {
                // For other view types, settings holds the labels and columnCount holds the index
                // of the selected entry.
                val dropDown = holder as HostItemViewHolder
                val currentlySelected = settings as Array<String>
                // Positions past the end of the label array keep whatever label they had before,
                // instead of failing.
                if (position < currentlySelected.size) {
                    dropDown.label.text = currentlySelected[position]
                }
                // Only the entry at index columnCount is marked selected. Its indicator is shown,
                // while the others use INVISIBLE so their layout space is kept.
                val isSelected = columnCount == position
                if (isSelected) {
                    // The else branch has to clear the selected state because a recycled view
                    // keeps the state of the row it last showed.
                    dropDown.itemView.isSelected = true
                    dropDown.indicator.visibility = View.VISIBLE
                } else {
                    dropDown.itemView.isSelected = false
                    dropDown.indicator.visibility = View.INVISIBLE
                }
                // Each entry's click listener gets its own position, so a click reports which
                // entry was chosen.
                dropDown.itemView.setOnClickListener(HostItemClickListener(this, position, 0))
            }
        }
    }

}
