/*
 * Builds the home list by appending notes to tempList in sections by viewType, each section behind
 * a title row, then hands the list to loadList. Type 1 notes precede type 2 because the keys are
 * sorted, and other types are dropped. notesHeadingPosition is shared with the caller and ends at
 * the index just after the type 1 section.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteBg
import app.layout.binding.HomeBinding
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import app.data.FNotes
import app.sorting.OrderingComparator

class ProcessListGroupAction(
    private val list: List<FNotes>,
    private val fragment: HomeFragment,
    private val tempList: MutableList<FNotes>,
    private val notesHeadingPosition: Ref.IntRef,
    private val binding: HomeBinding,
) : (Int) -> Unit {
    override fun invoke(groupName: Int) {
        val grouped = list.groupBy { it.viewType }
        grouped.keys.sorted().forEach { type ->
            when (type) {
                1 -> {
                    val sectioned = grouped.getValue(type).sortedWith(OrderingComparator(21))
                    if (sectioned.isNotEmpty()) {
                        // The title row is an FNotes built from a random id below 999 and the
                        // section's title string.
                        tempList.add(
                            FNotes(
                                Random.nextInt(999),
                                fragment.getString(R.string.notes_title),
                                emptyList(),
                                false,
                                NoteBg(0, 0, null)
                            )
                        )
                        tempList.addAll(sectioned)
                        // Example: with tempList empty and two type 1 notes, the title is at 0,
                        // the notes are at 1 and 2, and this becomes 3.
                        notesHeadingPosition.element = tempList.size
                    }
                }

                2 -> {
                    val (pinned, others) = grouped.getValue(type).partition { it.isPinned }
                    if (pinned.isNotEmpty() || others.isNotEmpty()) {
                        tempList.add(
                            FNotes(
                                Random.nextInt(999),
                                fragment.getString(R.string.suggestions_title),
                                emptyList(),
                                false,
                                NoteBg(0, 0, null)
                            )
                        )
                    }
                    // offset marks where type 2 notes start, after their title row, so the count
                    // below excludes the title.
                    val offset = tempList.size
                    // groupName picks the comparator pair, and pinned notes always go before the
                    // others; any value other than 1 to 3 adds no notes.
                    when (groupName) {
                        1 -> {
                            tempList.addAll(pinned.sortedWith(OrderingComparator(19)))
                            tempList.addAll(others.sortedWith(OrderingComparator(20)))
                        }

                        2 -> {
                            tempList.addAll(pinned.sortedWith(OrderingComparator(22)))
                            tempList.addAll(others.sortedWith(OrderingComparator(23)))
                        }

                        3 -> {
                            tempList.addAll(pinned.sortedWith(OrderingComparator(24)))
                            tempList.addAll(others.sortedWith(OrderingComparator(25)))
                        }
                    }
                    // Example: offset 4 with three notes added gives 7 - 4 = 3.
                    fragment.getAllNotesViewModel().notesCount = tempList.size - offset
                }

                else -> Unit
            }
        }

        fragment.loadList(binding, tempList, notesHeadingPosition)
    }
}
