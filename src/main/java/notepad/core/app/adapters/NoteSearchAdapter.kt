/*
 * Shows the notes in shown as rows with a title and a plain-text preview, and filters notes by a
 * text query. The Filter works out matches from notes on its worker thread. publishResults then
 * replaces shown wholesale on the main thread, redraws the whole list and tells stateListener
 * whether the result is empty. Assigning notes alone changes nothing on screen until a filter runs
 * or shown is set.
 */
package notepad.core.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import notepad.core.app.listeners.NoteSelectionListener
import notepad.core.app.listeners.SearchStateListener

/**
 * The search screen's results: [notes] is the screen's note source, [shown] what the list shows. The text
 * filter keeps the notes whose title or text holds the query; a chip filter hands its result to [shown].
 */
class NoteSearchAdapter(
    private val listener: NoteSelectionListener,
    private val stateListener: SearchStateListener,
) : RecyclerView.Adapter<NoteSearchAdapter.Holder>(), Filterable {
    var notes: List<Note> = emptyList()
    var shown: List<Note> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val body: TextView = view.findViewById(R.id.message)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.search_note_item, parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val note = shown[position]
        holder.title.text = note.title
        holder.body.text = text(note)
        holder.itemView.setOnClickListener { listener.onNoteClicked(note) }
    }

    /**
     * The preview leaves out blocks tagged "I" and "A", turns each other block's HTML into plain
     * text, trims it and puts one block per line. For example, blocks "<b>Buy</b> milk" and "
     * eggs" give "Buy milk\neggs".
     */
    private fun text(note: Note) = note.body.filter { it.TAG != "I" && it.TAG != "A" }
        .joinToString("\n") { HtmlCompat.fromHtml(it.txtPath, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }

    override fun getFilter(): Filter = textFilter

    // One filter for every query: its one worker thread answers them in order, a newer query dropping an older one
    private val textFilter = object : Filter() {
        override fun performFiltering(query: CharSequence?) = FilterResults().apply {
            // The query is trimmed first and compared without regard to case, so "  milk " matches
            // a note titled "Buy Milk".
            val q = query?.toString()?.trim().orEmpty()
            // An empty query matches nothing: the screen shows its suggestions instead
            values = if (q.isEmpty()) emptyList() else notes.filter { it.title.contains(q, true) || text(it).contains(q, true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(query: CharSequence?, results: FilterResults) {
            shown = results.values as List<Note>
            notifyDataSetChanged()
            // Empty is reported only for a non-blank query with no match, so clearing the query
            // never shows the no-results view.
            stateListener.onEmptyStateChanged(shown.isEmpty() && !query.isNullOrBlank())
        }
    }
}
