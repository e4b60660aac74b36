/*
 * Applies a folder sort choice made in the options sheet. Kind 0 saves option 1 and sorts by name;
 * any other kind saves option 2 and sorts by id.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View

import com.minetec.unrealnotepad.R

import app.layout.binding.TabsLayoutBinding as FolderShowMenuBinding

class SortOrderClickListener(
    val fragment: FolderFragment,
    val binding: FolderShowMenuBinding,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.viewModel.setFoldersSortingOption(1)
                // Only the chosen button keeps the round background, so the sheet highlights one
                // active sort at a time.
                binding.sortByName.setBackgroundResource(R.drawable.round_bg)
                binding.sortById.background = null
                // observeFolders receives the newly sorted query, so the folder list follows the
                // new order.
                fragment.observeFolders(fragment.viewModel.getTopFoldersByName())
            }
            else -> {
                fragment.viewModel.setFoldersSortingOption(2)
                binding.sortById.setBackgroundResource(R.drawable.round_bg)
                binding.sortByName.background = null
                fragment.observeFolders(fragment.viewModel.getTopFoldersById())
            }
        }
    }
}
