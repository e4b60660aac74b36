/*
 * Marks "date updated" as the chosen sort with a check icon, clears the icon from the name and
 * date created entries, and then rebuilds the list from the notes stored in the view model.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.layout.binding.SortMenuBinding
import utils.ViewUtils

internal class SortByDateUpdatedAction(
    private val binding: SortMenuBinding,
    private val activity: FolderNotesActivity,
) : () -> Unit {
    override fun invoke() {
        ViewUtils.setEndDrawable(binding.sortByDateUpdated, R.drawable.ic_check)
        ViewUtils.clearDrawables(binding.sortByName)
        ViewUtils.clearDrawables(binding.sortByDateCreated)
        activity.prepareList(activity.viewModel.notes)
    }
}
