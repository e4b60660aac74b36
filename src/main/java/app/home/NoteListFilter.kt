/*
 * Searches the items of one of three list adapters and sends the matches back to it.
 * performFiltering runs off the main thread. It matches the trimmed query, ignoring case, against
 * titles and against the text of bodies whose TAG is in a fixed set. publishResults runs on the
 * main thread and gives the list to the adapter: through updateList with section headers for
 * NoteListAdapter2, or through submitList for the other two. It also tells the adapter's listener
 * whether to show its empty view.
 */
package app.home

import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.data.ChooseNoteData
import app.data.SearchData

/**
 * Filters one of three adapters chosen by type: 0 casts the adapter to NoteListAdapter2, 1 to
 * NoteListAdapter3 (the note picker), any other value to StringListAdapter. A mismatched adapter
 * fails with a ClassCastException on the first filter call.
 */
class NoteListFilter(
    val adapter: RecyclerView.Adapter<*>,
    val type: Int
) : Filter() {

    /**
     * Runs on the filter's worker thread: each branch returns a list of its own, so the main
     * thread's publishResults never reads a list that the next run is clearing.
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when(type) {
            0 -> {
                val noteListAdapter = adapter as NoteListAdapter2
                val filterResults = FilterResults()
                val results = ArrayList<SearchData>()
                // A null or blank query leaves the results empty, so publishResults shows the
                // empty view instead of the full list, unlike the other two types.
                if (!constraint.isNullOrBlank()) {
                    val list = ArrayList<SearchData>()
                    // The query is trimmed once; every contains call below ignores case.
                    val filterPattern = constraint.toString().trim()
                    list.clear()
                    // Items whose viewType is neither 1 nor 2 are dropped, so header rows never
                    // reach the results.
                    for (item in noteListAdapter.sourceItems) {
                        when (item.viewType) {
                            // folder
                            1 -> {
                                // Folders match on their title only.
                                if (item.title.contains(filterPattern.trim(), true))
                                    list.add(item)
                            }
                            // note: match the title or any text body
                            2 -> {
                                // A title match adds the note without scanning its bodies.
                                // Otherwise the break after the first matching text body adds the
                                // note at most once.
                                if (item.title.contains(filterPattern, true))
                                    list.add(item)
                                else
                                    for (noteBody in item.bodyList)
                                        when (noteBody.TAG) {
                                            "B", "C", "H", "N", "CA", "ST", "R", "S", "T" ->
                                                if (noteBody.txtPath.contains(filterPattern, true)) {
                                                    list.add(item)
                                                    break
                                                }
                                        }
                            }
                        }
                    }
                    results.addAll(list)
                }
                filterResults.values = results

                return filterResults
            }
            1 -> {
                val chooseNoteAdapter = adapter as NoteListAdapter3
                // Unlike type 0, this branch clears and refills the adapter's filteredItems here
                // on the worker thread.
                chooseNoteAdapter.filteredItems.clear()
                val filterResults = FilterResults()
                if (constraint.isNullOrBlank()) {
                    // A blank query returns the adapter's list itself, unfiltered, so the picker
                    // shows everything.
                    filterResults.values = chooseNoteAdapter.list
                } else {
                    val filteredList = chooseNoteAdapter.filteredItems
                    val filterPattern = constraint.toString().trim()
                    val list = ArrayList<ChooseNoteData>()
                    list.clear()
                    for (item in chooseNoteAdapter.list)
                        if (item.title.contains(filterPattern, true) )
                            list.add(item)
                        else
                            for (noteBody in item.bodyList)
                                when (noteBody.TAG) {
                                    "B", "C", "H", "N", "CA", "ST", "R", "S", "T" ->
                                        if (noteBody.txtPath.contains(filterPattern, true)) {
                                            list.add(item)
                                            break
                                        }
                                }
                    // filteredItems receives the same matches that are returned as the result
                    // value.
                    filteredList.addAll(list)
                    filterResults.values = list
                }

                return filterResults
            }
            else -> {
                val stringListAdapter = adapter as StringListAdapter
                stringListAdapter.filteredItems.clear()
                val filterResults = FilterResults()
                if (constraint.isNullOrBlank()) {
                    // As with type 1, a blank query returns the full list instead of an empty one.
                    filterResults.values = stringListAdapter.list
                } else {
                    val filteredList = stringListAdapter.filteredItems
                    val sourceList = stringListAdapter.list
                    val list = ArrayList<String>()
                    for (item in sourceList) {
                        // The constraint is trimmed for each item; matching is a substring test
                        // that ignores case.
                        if (item.contains(constraint.trim().toString(), true)) {
                            list.add(item)
                        }
                    }
                    filteredList.addAll(list)
                    filterResults.values = list
                }

                return filterResults
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        when(type) {
            0 -> {
                // The cast relies on the type 0 branch of performFiltering, which always sets
                // values to a SearchData list.
                val filterResults = results.values as List<SearchData>
                val isListNotEmpty = filterResults.isNotEmpty()
                val adapter = adapter as NoteListAdapter2
                if (isListNotEmpty) {
                    // Grouping by viewType reorders the matches into folders then notes, each in
                    // source order. For example, matches [note A, folder F, note B] become [folder
                    // header, F, note header, A, B].
                    val list = filterResults.groupBy { it.viewType }
                    // matchedItems is filled here, on the main thread, from the filter's own list.
                    adapter.matchedItems.clear()
                    val viewTypes = list.keys
                    val listState = adapter.listState
                    val foldersList = adapter.matchedItems
                    // each group gets a section header (view type 3)
                    if (viewTypes.contains(1)) {
                        // The header is built from listState.folders (empty when null) and
                        // defaultBg. Its last argument, 3, is the header view type.
                        foldersList.add(SearchData(0, listState.folders.orEmpty(), emptyList(), "", 0, adapter.defaultBg, 0, 0, 0, 3))
                        foldersList.addAll(list.getValue(1))
                    }
                    if (list.keys.contains(2)) {
                        foldersList.add(SearchData(0, listState.notes.orEmpty(), emptyList(), "", 0, adapter.defaultBg, 0, 0, 0, 3))
                        foldersList.addAll(list.getValue(2))
                    }
                    // updateList copies matchedItems into visibleItems. Since this branch only
                    // runs for a non-empty result, showEmptyView always receives false here.
                    adapter.updateList(foldersList)
                    listState.lis.showEmptyView(filterResults.isEmpty())
                } else {
                    // No matches, including any blank query, clears the visible rows and shows the
                    // empty view.
                    adapter.updateList(emptyList())
                    adapter.listState.lis.showEmptyView(true)
                }
            }
            1 -> {
                val filterResults = results.values as List<ChooseNoteData>
                val adapter = adapter as NoteListAdapter3
                // The empty view shows exactly when the list is empty; a blank query passes the
                // full list, so it stays hidden unless the source itself is empty.
                adapter.listener.showEmptyView(filterResults.isEmpty())
                adapter.submitList(filterResults)
            }
            else -> {
                val filterResults = results.values as List<String>
                val adapter = adapter as StringListAdapter
                // The string list follows the same rule as the picker: the empty view shows only
                // when no string matches.
                adapter.listener.showEmptyView(filterResults.isEmpty())
                adapter.submitList(filterResults)
            }
        }
    }
}
