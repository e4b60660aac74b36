package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.AdapterParams
import app.data.FNotes

/**
 * Long-click handler for a folder row; both kind branches cast the owner to NoteListAdapter and
 * forward the same folder to the listener.
 */
class ItemLongClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val folder: FNotes,
    private val kind: Int
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val item = folder
        when (kind) {
            0 -> {
                val listener = ((owner as NoteListAdapter).settings as AdapterParams).lis
                listener.onFolderLongClick(item, view)
                // Returning true consumes the long press so no ordinary click follows it.
                return true
            }
            else -> {
                val listener = ((owner as NoteListAdapter).settings as AdapterParams).lis
                listener.onFolderLongClick(item, view)
                return true
            }
        }
    }

}
