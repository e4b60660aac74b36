package com.minetec.unrealnotepad.fragment

import android.view.View

import com.minetec.unrealnotepad.R

import databinding.FolderShowMenuBinding
import utils.ViewUtils

/**
 * Kind 0 sorts by name (sort type 1), any other kind by id (sort type 2). The selected option gets
 * the rounded background and the other one loses it.
 */
class SortOrderClickListener(
    val fragment: FolderFragment,
    val binding: FolderShowMenuBinding,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.viewModel.setSortType(1)
                ViewUtils.applyBackground(binding.sortByName, R.drawable.round_bg)
                ViewUtils.clearBackground(binding.sortById)
                // The folders are shown again in the new order right away, not when the saved
                // setting is read back.
                fragment.showFolders(fragment.viewModel.foldersByName())
            }
            else -> {
                fragment.viewModel.setSortType(2)
                ViewUtils.applyBackground(binding.sortById, R.drawable.round_bg)
                ViewUtils.clearBackground(binding.sortByName)
                fragment.showFolders(fragment.viewModel.foldersById())
            }
        }
    }
}
