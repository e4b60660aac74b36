/*
 * Marks "name" as the chosen sort with a check icon, clears the icon from both date entries, and
 * then rebuilds the list from the notes stored in the view model.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.layout.binding.SortMenuBinding
import utils.ViewUtils

internal class SortByNameAction(
    private val binding: SortMenuBinding,
    private val activity: FolderNotesActivity,
) : () -> Unit {
    override fun invoke() {
        ViewUtils.setEndDrawable(binding.sortByName, R.drawable.ic_check)
        ViewUtils.clearDrawables(binding.sortByDateCreated)
        ViewUtils.clearDrawables(binding.sortByDateUpdated)
        activity.prepareList(activity.viewModel.notes)
    }
}
