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
            // Option ids 1, 2 and 3 match kind 0, 1 and other, each with its own callback.
            0 -> owner.viewModel.onMoreOption(1, AllNotesOptionCallback6(binding, owner))
            1 -> owner.viewModel.onMoreOption(2, AllNotesOptionCallback7(binding, owner))
            else -> owner.viewModel.onMoreOption(3, AllNotesOptionCallback8(binding, owner))
        }
    }
}
