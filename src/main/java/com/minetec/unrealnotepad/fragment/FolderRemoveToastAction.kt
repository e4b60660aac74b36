/*
 * Callback that shows the folder_removed string as a short toast through the fragment's showToast.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

internal class FolderRemoveToastAction(
    private val fragment: FolderFragment
) : () -> Unit {

    override fun invoke() {
        fragment.showToast(fragment.getString(R.string.folder_removed))
    }
}
