/*
 * Compares two pairs by where their first element sits among the group's children, then multiplies
 * by mode. For example, children at 2 and 5 give -1 with mode 1 and 1 with mode -1. A view outside
 * the group counts as -1 and so sorts first.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.view.ViewGroup

// Orders (block view, body) pairs by the block's place in the editor's list (mode 1), so copied or
// selected blocks keep the note's order.
class NotesAdapter(private val group: ViewGroup, private val mode: Int) : Comparator<Pair<Any, Any>> {
    override fun compare(a: Pair<Any, Any>, b: Pair<Any, Any>): Int =
        group.indexOfChild(a.first as View).compareTo(group.indexOfChild(b.first as View)) * mode
}
