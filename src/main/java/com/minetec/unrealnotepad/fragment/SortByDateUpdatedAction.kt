package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import app.layout.binding.MoreOptionsBinding
import app.notes.ui.setEndDrawable as labelBackground
import app.notes.ui.clearCompoundDrawables as notStatic

class SortByDateUpdatedAction(
    private val binding: MoreOptionsBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    /**
     * Highlights this label, resets the other two, then shows the list in sort order 3.
     */
    override fun invoke() {
        binding.sortByDateUpdated.labelBackground(R.drawable.ic_sort_check)
        binding.sortByName.notStatic()
        binding.sortByDateCreated.notStatic()
        fragment.allNotesViewModel.updateSortingOption(3)
    }
}
