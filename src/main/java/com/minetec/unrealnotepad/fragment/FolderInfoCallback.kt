/*
 * Receives folder info, which may be null, and passes it with the fragment to bindFolderHeader.
 */
package com.minetec.unrealnotepad.fragment

import app.data.FolderInfo

class FolderInfoCallback(private val homeFragment: HomeFragment) : (FolderInfo?) -> Unit {
    override operator fun invoke(folderInfo: FolderInfo?) {
        bindFolderHeader(homeFragment, folderInfo)
    }
}
