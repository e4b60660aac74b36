/*
 * Shows a folder-deleted snackbar on the fragment's root view; DeleteFolderLayoutAction passes it
 * as the step to run after a deletion.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.ViewUtilsHolder

class DeleteFolderSnackbarAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        ViewUtilsHolder.showSnackbar(
            homeFragment.binding.root, homeFragment.getString(
                R.string.folder_deleted
            )
        )
    }
}
