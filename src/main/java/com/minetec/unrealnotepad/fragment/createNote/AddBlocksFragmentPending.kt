/*
 * Listener overrides for the block-adding sheet. About half ignore their event entirely. The rest
 * take the value they carry, such as a move target, folder, notes data, background, icon id,
 * photo, flag text or item list, and pass it to one matching CharUtils call, sometimes with its
 * view. None of them reads or writes the sheet's own state, so they can arrive in any order,
 * repeatedly or not at all, without effect on the sheet.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.view.View
import android.view.ViewGroup
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.util2.CharUtils
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg

// Holding file, out of the build: AddBlocksFragment's overrides of another version's listener interface (note,
// folder, backup, photo, size and path events); BlockPickerCallbacks declares none of them, nothing calls them on the
// sheet; some hand their data to CharUtils checks (checkMoveData, requireFlagText, checkNotesData exist nowhere).
    override fun onClosed() {
    }

    override fun onItemClicked(pos: Int) {
    }

    override fun onNoteClicked(note: Note) {
    }

    override fun onPositionChanged(pos: Int) {
    }

    override fun onConfirmed() {
    }

    override fun onPositionSelected(pos: Int) {
    }

    override fun onRecentSelected(photo: RecentData) {
    }

    override fun onItemRemoved(pos: Int) {
    }

    /**
     * Both the block count and the font size are dropped, so a size change leaves the sheet
     * unchanged.
     */
    override fun onSizeChanged(blocks: Float, fontSize: Float) {
    }

    override fun onTypeSelected(type: Int) {
    }

    /**
     * Callbacks that carry data pass it to a CharUtils check; the remaining callbacks do nothing
     * with their event.
     */
    override fun onMoveSelected(textAlpha: MoveToData) {
        CharUtils.checkMoveData(textAlpha)
    }

    override fun onSearchSelected(data: SearchData) {
    }

    override fun onReset() {
    }

    override fun onBlurChanged(blurValue: Float) {
    }

    override fun onClearToggled(isClear: Boolean) {
    }

    override fun onCancelled() {
    }

    /**
     * List<*> accepts any element type, and the list goes to requireNonEmptyList as it came.
     */
    override fun onPathsRemoved(removedPaths: List<*>) {
        CharUtils.requireNonEmptyList(removedPaths)
    }

    /**
     * The UnsplashPhoto parameter is named textColor; the body ignores it and the position.
     */
    override fun onUnsplashPhotoSelected(textColor: UnsplashPhoto, position: Int) {
    }

    override fun onBackgroundSelected(bg: NoteBg) {
        // The NoteBg is passed on whole to checkBackground.
        CharUtils.checkBackground(bg)
    }

    override fun onIconAction(actionId: String, isFirstTime: Boolean) {
        // Only the action id is checked; isFirstTime is not passed on.
        CharUtils.checkIcon(actionId)
    }

    override fun onNotesSelected(backup: FNotes) {
    }

    /**
     * photoId holds a Backups value, and the body ignores it.
     */
    override fun onBackupSelected(photoId: Backups) {
    }

    override fun onElementsChanged(data: List<*>) {
        CharUtils.requireElements(data)
    }

    override fun onPhotoSelected(photo: String) {
        // The photo arrives as a String and goes to requireText unchanged.
        CharUtils.requireText(photo)
    }

    /**
     * startSpeed carries a FolderDataClass. No check runs for it here, unlike
     * onFolderAnchorClicked, which receives the same type.
     */
    override fun onFolderSelected(startSpeed: FolderDataClass) {
    }

    override fun onFolderAnchorClicked(data: FolderDataClass, view: View) {
        // The anchor view is passed along with the folder so the check sees both.
        CharUtils.checkFolderAnchor(data, view)
    }

    override fun onFolderDelete(t: MoveToData) {
        // Delete and rename both carry a MoveToData but go to separate checks, checkFolderDelete
        // here and checkFolderRename below.
        CharUtils.checkFolderDelete(t)
    }

    override fun onFolderViewClicked(data: FNotes, view: View) {
        // The FNotes data and its view are handed over together, as with the folder anchor.
        CharUtils.checkFolderView(data, view)
    }

    /**
     * bgColor holds a ChooseNoteData, and the body ignores it.
     */
    override fun onChooseNote(bgColor: ChooseNoteData) {
    }

    override fun onFlagChanged(flag: String) {
        CharUtils.requireFlagText(flag)
    }

    override fun onNotesChanged(data: FNotes) {
        // Only onNotesChanged checks its FNotes; onNotesSelected, which receives the same type,
        // does nothing.
        CharUtils.checkNotesData(data)
    }

    override fun onFolderRename(t: MoveToData) {
        CharUtils.checkFolderRename(t)
    }

    override fun onPageItemsChanged(currentPagePosition: List<*>) {
        // currentPagePosition is a list, and it goes to requireItems as it came.
        CharUtils.requireItems(currentPagePosition)
    }
