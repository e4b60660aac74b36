package com.minetec.unrealnotepad.fragment

import android.view.View

import app.layout.binding.MoreOptionsBinding

class HomeMoreOptionsClickListener(
    val fragment: HomeFragment,
    val binding: MoreOptionsBinding,
    val kind: Int
) : View.OnClickListener {

    /**
     * Kinds 0, 1 and 2 and above save sort options 1, 2 and 3. Each callback receives the binding
     * so it can update the menu.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.allNotesViewModel.setSortingOption(1, SortByNameAction(binding, fragment))
            1 -> fragment.allNotesViewModel.setSortingOption(2, SortByDateCreatedAction(binding, fragment))
            else -> fragment.allNotesViewModel.setSortingOption(3, SortByDateUpdatedAction(binding, fragment))
        }
    }
}
