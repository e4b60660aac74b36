package com.minetec.unrealnotepad.fragment

import app.data.MoveToData

// Matches the folder that is currently being moved
class PrepareListFilter(private val fragment: MoveToFolderFragment) : (MoveToData) -> Boolean {
    /**
     * True for the entry whose id equals currentFolderId, so it can be removed from the list.
     */
    override fun invoke(obj: MoveToData): Boolean {
        return obj.id == fragment.currentFolderId
    }
}
