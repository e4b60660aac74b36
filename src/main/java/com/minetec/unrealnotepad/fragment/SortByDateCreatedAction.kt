package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import app.layout.binding.MoreOptionsBinding
import app.notes.ui.setEndDrawable as labelBackground
import app.notes.ui.clearCompoundDrawables as notStatic

class SortByDateCreatedAction(
    private val binding: MoreOptionsBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    /**
     * Highlights this label, resets the other two, then shows the list in sort order 2.
     */
    override fun invoke() {
        binding.sortByDateCreated.labelBackground(R.drawable.ic_sort_check)
        binding.sortByName.notStatic()
        binding.sortByDateUpdated.notStatic()
        fragment.allNotesViewModel.updateSortingOption(2)
    }
}
