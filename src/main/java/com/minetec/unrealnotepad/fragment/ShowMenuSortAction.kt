/*
 * Marks the active folder sort option. Sort 1 checks sortByName and sort 2 checks sortById, and
 * each clears the other view's drawables. Any other value returns and changes nothing.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import app.layout.binding.TabsLayoutBinding
import app.notes.ui.clearCompoundDrawables
import app.notes.ui.setEndDrawable

internal class ShowMenuSortAction(
    private val binding: TabsLayoutBinding
) : (Int) -> Unit {

    override fun invoke(sort: Int) {
        val text = when (sort) {
            1 -> {
                binding.sortByName.setEndDrawable(R.drawable.ic_check)
                binding.sortById
            }
            2 -> {
                binding.sortById.setEndDrawable(R.drawable.ic_check)
                binding.sortByName
            }
            else -> return
        }
        text.clearCompoundDrawables()
    }
}
