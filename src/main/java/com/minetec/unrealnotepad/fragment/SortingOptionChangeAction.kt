/*
 * Forwards a sorting option value unchanged to the all-notes view model's updateSortingOption.
 */
package com.minetec.unrealnotepad.fragment

class SortingOptionChangeAction(private val homeFragment: HomeFragment) : (Int) -> Unit {
    override operator fun invoke(value: Int) {
        homeFragment.allNotesViewModel.updateSortingOption(value)
    }
}
