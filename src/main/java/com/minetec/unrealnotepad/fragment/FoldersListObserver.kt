package com.minetec.unrealnotepad.fragment

import app.data.FolderData

/**
 * Updates folder dropdown source list from Room observer.
 */
internal class FoldersListObserver(
    private val fragment: HomeFragment
) : (List<FolderData>?) -> Unit {
    override fun invoke(folders: List<FolderData>?) {
        when {
            !folders.isNullOrEmpty() -> {
                fragment.folderViewModel.folderList.run {
                    clear()
                    // A fixed placeholder entry always heads the list, ahead of the visible
                    // folders.
                    add(FolderData(1, "", 0, "", 0, 0, false, "", 0, 2))
                    // Folders whose names are in the hidden set (the default Notes folder) are dropped from the dropdown.
                    addAll(folders.filterNot { fragment.folderViewModel.notesTitles.contains(it.folderName) })
                }
            }
            else -> fragment.folderViewModel.resetFolderList()
        }
    }
}
