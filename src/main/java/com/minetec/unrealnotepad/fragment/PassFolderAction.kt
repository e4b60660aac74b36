/*
 * Forwards the received FolderInfo, unchanged, to the fragment's bindFolderHeader.
 */
package com.minetec.unrealnotepad.fragment

import app.data.FolderInfo

class PassFolderAction(
    private val fragment: HomeFragment,
) : (FolderInfo) -> Unit {
    override fun invoke(folderInfo: FolderInfo) {
        fragment.bindFolderHeader(folderInfo)
    }
}
