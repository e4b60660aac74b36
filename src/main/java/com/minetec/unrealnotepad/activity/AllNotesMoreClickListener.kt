package com.minetec.unrealnotepad.activity

import android.view.View
import app.layout.binding.MoreOptionsBinding

/**
 * Click listener for the more-options menu of [AllNotesActivity].
 */
class AllNotesMoreClickListener(
    val owner: AllNotesActivity,
    val binding: MoreOptionsBinding,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Sort codes 1 (name), 2 (date created) and 3 (date updated) match kind 0, 1 and other; each
            // callback re-sorts the list once the code is stored.
            0 -> owner.viewModel.setSortingOption(1, AllNotesOptionCallback6(binding, owner))
            1 -> owner.viewModel.setSortingOption(2, AllNotesOptionCallback7(binding, owner))
            else -> owner.viewModel.setSortingOption(3, AllNotesOptionCallback8(binding, owner))
        }
    }
}
