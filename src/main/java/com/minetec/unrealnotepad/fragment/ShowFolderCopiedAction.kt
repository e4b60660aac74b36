/*
 * Passes the folder-hidden message to copyText; LockFolderAction runs it after locking a folder.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

class ShowFolderCopiedAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        homeFragment.copyText(homeFragment.getString(R.string.folder_hidden))
    }
}
