package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R

class StringListAdapter(val listener: BlockPickerCallbacks) :
    RecyclerView.Adapter<StringViewHolder>(),
  Filterable {
    val items = arrayListOf<String>()
    var list = listOf<String>()
    val filteredItems = arrayListOf<String>()
    /**
     * Mode 2 marks this as the string-list case for the shared filter.
     */
    private val filter = NoteListFilter(this, 2)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(
      holder: StringViewHolder,
      position: Int
    ) {
      val note = items[position]
      holder.binding.second.text = note

      // The click goes on the first view, not on the text view, and carries the bound string.
      // What ActionClickListener's case 6 does (that listener serves lists still out of the build).
      holder.binding.first.setOnClickListener { listener.onPathSelected(note, false) }
    }
    override fun getFilter(): Filter = filter
    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
    ) = StringViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_row, parent, false))
    fun submitList(newList: List<String>) {
      // Same order as the note adapter: diff first, then replace items, then dispatch.
      val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(items, newList, 11))
      items.clear()
      items.addAll(newList)
      diffResult.dispatchUpdatesTo(this)
    }
  }
