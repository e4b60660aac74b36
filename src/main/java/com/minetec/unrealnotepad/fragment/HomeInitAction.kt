/*
 * Starts the home screen's observers: reminder and unsorted notes LiveData, a delayed callback,
 * and two coroutines that handle all notes and the sorting option.
 */
package com.minetec.unrealnotepad.fragment

import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.activity.FunctionObserver
import kotlinx.coroutines.launch
import com.minetec.unrealnotepad.fragment.ViewUtilsHolder

class HomeInitAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        with(homeFragment.binding) {
            // Observers tied to viewLifecycleOwner are removed when the view is destroyed, and
            // coroutines in its lifecycleScope are cancelled at that point.
            homeFragment.allNotesViewModel.reminderNotes.observe(
                homeFragment.viewLifecycleOwner, FunctionObserver(14, ObserveNotesCallback(homeFragment))
            )
            homeFragment.allNotesViewModel.unsortedNotes.observe(
                homeFragment.viewLifecycleOwner, FunctionObserver(14, ObserveUnsortedCallback(homeFragment))
            )
            ViewUtilsHolder.postDelayed(1000, ObserveDelayCallback(homeFragment))
            homeFragment.viewLifecycleOwner.lifecycleScope.launch { observeAllNotes(homeFragment) }
            homeFragment.viewLifecycleOwner.lifecycleScope.launch { observeSortingOption(homeFragment) }
        }
    }
}
