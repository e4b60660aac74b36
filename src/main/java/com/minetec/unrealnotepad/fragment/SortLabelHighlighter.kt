/*
 * Passes ic_sort_check to labelBackground on the label for action 1 or 2, then calls notStatic on
 * sortByDateUpdated.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import android.widget.TextView
import app.layout.binding.MoreOptionsBinding
import app.notes.ui.setEndDrawable as labelBackground
import app.notes.ui.clearCompoundDrawables as notStatic

class SortLabelHighlighter(
    private val binding: MoreOptionsBinding,
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        // Any other action, for example 3, returns before any label is touched.
        val selectedLabel: TextView = when (action) {
            1 -> binding.sortByName
            2 -> binding.sortByDateCreated
            else -> return
        }
        selectedLabel.labelBackground(R.drawable.ic_sort_check)
        binding.sortByDateUpdated.notStatic()
    }
}
