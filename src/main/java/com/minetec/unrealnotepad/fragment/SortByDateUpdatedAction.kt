package com.minetec.unrealnotepad.fragment

import app.layout.binding.MoreOptionsBinding
import extensions.labelBackground
import extensions.notStatic

class SortByDateUpdatedAction(
    private val binding: MoreOptionsBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    /**
     * Highlights this label, resets the other two, then asks the view model for sort order 3.
     */
    override fun invoke() {
        binding.sortByDateUpdated.labelBackground(2131231054)
        binding.sortByName.notStatic()
        binding.sortByDateCreated.notStatic()
        fragment.getAllNotesViewModel().changeSortOrder(3)
    }
}
