package com.minetec.unrealnotepad.fragment

import app.layout.binding.MoreOptionsBinding

class MoreOptionsSortAction(
    private val binding: MoreOptionsBinding,
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        // Does nothing when there is no tab at this position.
        binding.radioGroup.getTabAt(action)?.select()
    }
}
