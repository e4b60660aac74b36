/*
 * Builds the flat list the folder screen displays: items are grouped by viewType, and each group
 * present, in ascending type order, gets a heading item followed by its sorted items, appended to
 * tempList. View type 2 items are split into pinned and unpinned, and each part is sorted with a
 * comparator picked by the sort mode argument. View type 1 items always use one comparator, and
 * the index of their heading is written to notesHeadingPosition. Other view types add nothing, and
 * tempList is only appended to, so anything already in it stays ahead of the new items.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteBg
import app.layout.binding.ActivityFolderNotesBinding
import kotlin.jvm.internal.Ref
import app.data.FNotes
import app.sorting.OrderingComparator

internal class PrepareListGrouper(
    private val list: List<FNotes>,
    private val activity: FolderNotesActivity,
    private val tempList: MutableList<FNotes>,
    private val notesHeadingPosition: Ref.IntRef,
    private val thisApply: ActivityFolderNotesBinding,
) : (Int) -> Unit {
    /**
     * i selects the folder sort mode: 1, 2 and 3 each pick a pinned/unpinned comparator pair, and
     * any other value adds the folder heading but no folder items.
     */
    override fun invoke(i: Int) {
        val grouped = list.groupBy { it.viewType }

        // Groups are handled in ascending view type order, each preceded by a heading item
        val types = grouped.keys.sorted()

        for (viewType in types) {
            when (viewType) {
                2 -> {
                    val headingList = grouped.getValue(2)
                    val pinned = mutableListOf<FNotes>()
                    val unpinned = mutableListOf<FNotes>()

                    for (note in headingList) {
                        if (note.isPinned) pinned.add(note) else unpinned.add(note)
                    }

                    // first holds the pinned items and second the unpinned ones.
                    val have_pinned = pinned to unpinned

                    if (have_pinned.first.isNotEmpty() || have_pinned.second.isNotEmpty()) {
                        // The heading is itself an FNotes carrying the localized folders title,
                        // placed ahead of the folder items.
                        tempList.add(
                            FNotes(
                                0,
                                activity.getString(R.string.folders),
                                emptyList(),
                                false,
                                NoteBg(0, 0, null)
                            )
                        )
                    }

                    when (i) {
                        1 -> {
                            // In every handled mode the pinned items are appended before the
                            // unpinned ones, so pinned folders lead the section.
                            tempList.addAll(have_pinned.first.sortedWith(OrderingComparator(4)))
                            tempList.addAll(have_pinned.second.sortedWith(OrderingComparator(5)))
                        }

                        2 -> {
                            tempList.addAll(have_pinned.first.sortedWith(OrderingComparator(7)))
                            tempList.addAll(have_pinned.second.sortedWith(OrderingComparator(8)))
                        }

                        3 -> {
                            tempList.addAll(have_pinned.first.sortedWith(OrderingComparator(9)))
                            tempList.addAll(have_pinned.second.sortedWith(OrderingComparator(10)))
                        }
                    }
                }

                1 -> {
                    // getValue cannot throw here, since viewType came from grouped's own keys;
                    // notes use comparator 6 whatever i is, so the sort mode only reorders the
                    // folder section.
                    val noteList = grouped.getValue(1)
                        .sortedWith(OrderingComparator(6))

                    if (noteList.isNotEmpty()) {
                        tempList.add(
                            FNotes(
                                0,
                                activity.getString(R.string.notes),
                                emptyList(),
                                false,
                                NoteBg(0, 0, null)
                            )
                        )

                        tempList.addAll(noteList)
                        // Set after the notes are added, so the heading index is counted back from
                        // the list size. For example, a heading and 3 notes after a 4 item folder
                        // section gives 4.
                        notesHeadingPosition.element = tempList.size - noteList.size - 1
                    }
                }
            }
        }

        // Called even when no group added items; notesHeadingPosition then keeps whatever value it
        // had on entry.
        activity.displayList(thisApply, tempList, notesHeadingPosition)
    }
}
