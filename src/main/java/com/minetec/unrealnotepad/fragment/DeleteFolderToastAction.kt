/*
 * Callback that shows the trash_removed_folder string as a short toast through the fragment's
 * showToast.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

internal class DeleteFolderToastAction(
    private val fragment: FolderFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showToast(fragment.getString(R.string.trash_removed_folder))
    }
}
