package com.minetec.unrealnotepad.fragment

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
        binding.sortByDateUpdated.labelBackground(2131231054)
        binding.sortByName.notStatic()
        binding.sortByDateCreated.notStatic()
        fragment.allNotesViewModel.updateSortingOption(3)
    }
}
