/*
 * Empty overrides for note, position, sort, colour, folder, count, index, search, recent, photo,
 * settings, backup, cancel, dismiss and drag events. Each takes its arguments and returns at once
 * without reading or changing the picker's state. Any of these events reaching the picker
 * therefore leaves it exactly as it was, in any order and any number of times.
 */
package com.minetec.unrealnotepad.fragment

// Holding file (out of the build): PickNoteFragment's empty overrides of another version's listener
// interfaces (note, folder, sort, colour, search, backup, Unsplash and drag events); neither interface
// the picker implements here declares them, and nothing calls them on the picker.

    override fun onNoteChanged(note: FNotes) {
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onSortChanged(sort: Int) {
    }

    override fun onColorSelected(color: Int) {
    }

    override fun onFolderChanged(folder: FolderDataClass) {
    }

    override fun onAddNote() {

    }

    override fun onCountChanged(count: Int) {

    }

    override fun onIndexChanged(index: Int) {
    }

    /**
     * The nullable Note is accepted and ignored, so null needs no separate handling.
     */
    override fun onFolderDataChanged(folder: Note?) {
    }

    override fun onSearchChanged(result: SearchData) {

    }

    override fun onRecentChanged(result: RecentData) {
    }

    override fun onPhotoSelected(photo: UnsplashPhoto, position: Int) {
    }

    override fun onCancel() {

    }

    override fun onSettingsChanged() {
    }

    override fun onBackUpChanged(title: Backups?) {
    }

    override fun onDismiss() {

    }

    /**
     * The drag coordinates are discarded.
     */
    override fun onDragged(x: Float, y: Float) {
    }
