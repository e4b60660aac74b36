/*
 * Shows which sort is active by putting a check icon on one sort entry and clearing it from the
 * other two, without rebuilding the list.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.layout.binding.SortMenuBinding
import utils.ViewUtils

internal class SortMenuSelectionAction(
    private val binding: SortMenuBinding,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // Only 1, for name, and 2, for date created, are handled; any other value leaves every
        // icon as it is.
        when (i) {
            1 -> {
                ViewUtils.setEndDrawable(binding.sortByName, R.drawable.ic_check)
                ViewUtils.clearDrawables(binding.sortByDateCreated)
                ViewUtils.clearDrawables(binding.sortByDateUpdated)
            }

            2 -> {
                ViewUtils.setEndDrawable(binding.sortByDateCreated, R.drawable.ic_check)
                ViewUtils.clearDrawables(binding.sortByName)
                ViewUtils.clearDrawables(binding.sortByDateUpdated)
            }
        }
    }
}
