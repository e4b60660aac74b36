package com.minetec.unrealnotepad.fragment

import app.data.MoveToData

// Matches the current folder among the sub folders
class PrepareListSecondFilter(private val fragment: MoveToFolderFragment) : (MoveToData) -> Boolean {
    /**
     * True for the sub folder whose id equals currentFolderId.
     */
    override fun invoke(obj: MoveToData): Boolean {
        return obj.id == fragment.currentFolderId
    }
}
