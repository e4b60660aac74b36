/*
 * Starts adapter setup by giving the view model's loadFlag a SetUpAdapterAction that carries the
 * layout value i.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.ActivityFolderNotesBinding

internal class SetUpRecyclerViewAction(
    private val activity: FolderNotesActivity,
    private val thisApply: ActivityFolderNotesBinding,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        activity.viewModel.loadFlag(SetUpAdapterAction(activity, thisApply, i))
    }
}
