package com.minetec.unrealnotepad.fragment

import app.layout.binding.MoreOptionsBinding

class MoreOptionsSortAction(
    private val binding: MoreOptionsBinding,
) : (Int) -> Unit {
    override fun invoke(action: Int) {
        // Does nothing when h returns null for this action.
        binding.sortTabs.h(action)?.a()
    }
}
