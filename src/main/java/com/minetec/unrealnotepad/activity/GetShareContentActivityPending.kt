/*
 * Provides empty bodies for a listener interface's callbacks on the share screen. Each event,
 * whether a count, a selection, a drag, a backup, paging or an Unsplash photo, is accepted and
 * dropped without touching the screen.
 */
package com.minetec.unrealnotepad.activity

// Holding file (out of the build): GetShareContentActivity's empty overrides of another version's
// listener interface (a Note row, backups, search, folders, pages, Unsplash); neither interface the
// screen implements here declares them, and nothing calls them on the share screen.

    override fun onCountChanged(totalCount: Int) {}

    /**
     * Like every override here, it ignores its argument and returns at once, so calling these in
     * any order or any number of times changes nothing.
     */
    override fun onNoteSelected(n: Note) {}

    override fun onDragFinished(initialX: Float, initialY: Float) {}

    override fun onBackupSelected(backup: Backups) {}

    override fun onTrashEmptied() {}

    override fun onSearchResultSelected(result: SearchData) {}

    override fun onPositionChanged(newPos: Int) {}

    override fun onSelectionCleared() {}

    override fun onNoteAdded() {}

    override fun onFolderDeleted(dataClass: FolderDataClass) {}

    override fun onFolderChosen(fNote: FNotes) {}

    override fun onNotesDeleted() {}

    override fun onItemClicked(position: Int) {}

    override fun onVisibilityChanged(isVisible: Boolean) {}

    override fun onNoteEdited(i: Int) {}

    override fun onRecentOpened(position: RecentData) {}

    override fun onPageChanged(position: Int) {}

    override fun onUnsplashPhotoSelected(photo: UnsplashPhoto, type: Int) {}
