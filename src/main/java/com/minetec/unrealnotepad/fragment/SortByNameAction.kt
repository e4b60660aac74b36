package com.minetec.unrealnotepad.fragment

import app.layout.binding.MoreOptionsBinding
import extensions.labelBackground
import extensions.notStatic

class SortByNameAction(
    private val binding: MoreOptionsBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    /**
     * Highlights this label, resets the other two, then asks the view model for sort order 1.
     */
    override fun invoke() {
        binding.sortByName.labelBackground(2131231054)
        binding.sortByDateCreated.notStatic()
        binding.sortByDateUpdated.notStatic()
        fragment.getAllNotesViewModel().changeSortOrder(1)
    }
}
