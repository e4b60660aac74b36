package com.minetec.unrealnotepad.fragment

import app.layout.binding.TabsLayoutBinding

internal class ShowMenuItemAction(
    private val binding: TabsLayoutBinding
) : (Int) -> Unit {

    override fun invoke(item: Int) {
        // A null action from getMenuAction is skipped without error.
        binding.tabs.getMenuAction(item)?.execute()
    }
}
