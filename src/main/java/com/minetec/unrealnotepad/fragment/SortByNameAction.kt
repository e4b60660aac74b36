package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import app.layout.binding.MoreOptionsBinding
import app.notes.ui.setEndDrawable as labelBackground
import app.notes.ui.clearCompoundDrawables as notStatic

class SortByNameAction(
    private val binding: MoreOptionsBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    /**
     * Highlights this label, resets the other two, then shows the list in sort order 1.
     */
    override fun invoke() {
        binding.sortByName.labelBackground(R.drawable.ic_sort_check)
        binding.sortByDateCreated.notStatic()
        binding.sortByDateUpdated.notStatic()
        fragment.allNotesViewModel.updateSortingOption(1)
    }
}
