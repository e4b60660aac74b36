package com.minetec.unrealnotepad.fragment

import app.layout.binding.TabsLayoutBinding

internal class ShowMenuItemAction(
    private val binding: TabsLayoutBinding
) : (Int) -> Unit {

    override fun invoke(item: Int) {
        // Selects the tab of the saved layout; a missing tab is skipped without error.
        binding.tabs.getTabAt(item)?.select()
    }
}
