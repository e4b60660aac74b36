/*
 * Selects the tab at index i in the sort menu's tab layout; an index with no tab does nothing.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.SortMenuBinding

internal class SortMenuItemClickAction(
    private val binding: SortMenuBinding,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        val f = binding.tabLayout.getTabAt(i)
        f?.select()
    }
}
