package com.minetec.unrealnotepad.fragment

import app.layout.binding.MoreOptionsBinding
import extensions.labelBackground
import extensions.notStatic

class SortByDateCreatedAction(
    private val binding: MoreOptionsBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    /**
     * Highlights this label, resets the other two, then asks the view model for sort order 2.
     */
    override fun invoke() {
        binding.sortByDateCreated.labelBackground(2131231054)
        binding.sortByName.notStatic()
        binding.sortByDateUpdated.notStatic()
        fragment.getAllNotesViewModel().changeSortOrder(2)
    }
}
