/*
 * Implements the block picker callbacks for the settings screen. Events about notes, folders,
 * titles, text, names and backgrounds are handed unchanged to the CharUtils member of the same
 * name. Every other event has an empty body. No call reads or stores state of its own, so the
 * order in which callbacks arrive does not matter here.
 */
package com.minetec.unrealnotepad.activity

import app.callbacks.BlockPickerCallbacks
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

// Members of SettingsActivity not in the build yet.
// SettingsActivity's BlockPickerCallbacks overrides: app.callbacks.BlockPickerCallbacks exists nowhere, nothing
// passes the settings screen as such a listener, and the CharUtils members they forward to exist nowhere either.
    /**
     * These empty overrides exist only because BlockPickerCallbacks requires them; this screen
     * ignores those events.
     */
    override fun onEmpty() {}
    /**
     * The list reference is passed on as received. This override adds no filtering, and an empty
     * list goes through too.
     */
    override fun onNotesExported(notes: List<Note>) {
        CharUtils.onNotesExported(notes)
    }

    override fun onNotesChanged(notes: List<Note>) {
        CharUtils.onNotesChanged(notes)
    }

    /**
     * The MoveToData argument is named folder here. Deletion, restore and move-to all forward a
     * MoveToData the same way.
     */
    override fun onNoteDeleted(folder: MoveToData) {
        CharUtils.onNoteDeleted(folder)
    }

    override fun onFilterSelected(item: ChooseNoteData) {}

    override fun onColorPicked(style: Int) {}

    override fun onNotesMoved(notes: List<Note>) {
        CharUtils.onNotesMoved(notes)
    }

    override fun onFolderChanged(folder: FolderDataClass) {}
    override fun onLabelSelected(folder: SearchData) {}
    /**
     * Only the key reaches CharUtils. The Boolean is dropped, so true and false produce the same
     * call.
     */
    override fun onNameChanged(key: String, value: Boolean) {
        CharUtils.onNameChanged(key)
    }

    override fun onReset() {}
    override fun onAlphaChanged(alpha: Float) {}
    override fun onNoteClicked(noteEntity: Note) {}
    override fun onBackgroundSelected(bgColor: NoteBg) {
        CharUtils.onBackgroundSelected(bgColor)
    }

    override fun onOptionSelected(item: RecentData) {}
    override fun onCountChanged(width: Int) {}
    override fun onToggleChanged(isChecked: Boolean) {}
    override fun onIconPicked(res: Int) {}
    override fun onItemMoved(item: UnsplashPhoto, width: Int) {}
    override fun onRefresh() {}
    override fun onPositionChanged(startX: Int) {}
    override fun onScaleChanged(width: Float, height: Float) {}
    override fun onSortChanged() {}
    override fun onBackupSelected(backup: Backups) {}
    override fun onStyleChanged(position: Int) {}
    /**
     * Folder deletion takes an FNotes here. The FolderDataClass change callback above is ignored
     * instead.
     */
    override fun onFolderDeleted(item: FNotes) {
        CharUtils.onFolderDeleted(item)
    }

    override fun onCancel() {}
    /**
     * Title and entered text are forwarded exactly as given, including empty strings.
     */
    override fun onTitleChanged(value: String) {
        CharUtils.onTitleChanged(value)
    }

    override fun onTextEntered(value: String) {
        CharUtils.onTextEntered(value)
    }

    /**
     * The anchor view goes along with the folder unchanged. The long-press callback below does the
     * same for an FNotes.
     */
    override fun onFolderMenuOpened(folder: FolderDataClass, anchorView: View) {
        CharUtils.onFolderMenuOpened(folder, anchorView)
    }

    override fun onNoteRestored(item: MoveToData) {
        CharUtils.onNoteRestored(item)
    }

    override fun onNoteMovedTo(item: MoveToData) {
        CharUtils.onNoteMovedTo(item)
    }

    override fun onFolderSelected(item: FNotes) {}
    override fun onFolderLongPressed(folder: FNotes, anchorView: View) {
        CharUtils.onFolderLongPressed(folder, anchorView)
    }

