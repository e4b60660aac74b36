package com.minetec.unrealnotepad.fragment

import android.view.View

import app.layout.binding.MoreOptionsBinding

class HomeMoreOptionsClickListener(
    val fragment: HomeFragment,
    val binding: MoreOptionsBinding,
    val kind: Int
) : View.OnClickListener {

    /**
     * Kinds 0, 1 and 2 and above select view modes 1, 2 and 3. Each callback receives the binding
     * so it can update the menu.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.viewModel.updateViewMode(1, `HomeFragment$showMoreOptions$1$5$1`(binding, fragment))
            1 -> fragment.viewModel.updateViewMode(2, `HomeFragment$showMoreOptions$1$6$1`(binding, fragment))
            else -> fragment.viewModel.updateViewMode(3, `HomeFragment$showMoreOptions$1$7$1`(binding, fragment))
        }
    }
}
