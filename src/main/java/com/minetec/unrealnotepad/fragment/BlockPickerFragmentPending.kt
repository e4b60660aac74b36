package com.minetec.unrealnotepad.fragment

import android.view.View
import android.view.ViewGroup
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import common.CharUtils

// Holding file, out of the build: BlockPickerFragment's overrides of another version's listener interface (colour,
// slider, note, folder, backup, tag and photo events); BlockPickerCallbacks declares none of them, nothing calls them
// on the picker, and most hand their data to CharUtils members that exist nowhere.
    override fun onColorPicked(color: Int) {}
    override fun onPositionPicked(position: Int) {}
    override fun onIndexChanged(index: Int) {}
    override fun onCountChanged(count: Int) {}
    override fun showItems(items: List<AdapterModel>) = CharUtils.showItems(items)
    override fun showOptions(options: List<AdapterModel>) = CharUtils.showOptions(options)
    override fun showChoices(choices: List<AdapterModel>) = CharUtils.showChoices(choices)
    override fun onSlideChanged(progress: Float) {}
    override fun onOffsetChanged(offset: Float, step: Float) {}
    override fun onDismiss() {}
    override fun onClose() {}
    override fun onMonthChanged() {}
    override fun onNoteChanged(notes: MoveToData) = CharUtils.changeNote(notes)
    override fun onNoteSelected(notes: MoveToData) = CharUtils.selectNote(notes)
    override fun onNoteMoved(notes: MoveToData) = CharUtils.moveNote(notes)
    override fun onNoteDeleted(note: Note) {}
    override fun onFolderMenu(folder: FolderDataClass, anchor: View) = CharUtils.showFolderMenu(folder, anchor)
    override fun onFolderSelected(folder: FolderDataClass) {}
    override fun onFolderRemoved(folder: FNotes) = CharUtils.removeFolder(folder)
    override fun onItemPicked(backup: Backups) {}
    override fun onReset() {}
    override fun onBackgroundPicked(bg: NoteBg?) = CharUtils.pickBackground(bg)
    override fun onFolderPicked(folder: FNotes?) {}
    override fun onTagToggled(tag: String, display: Boolean) = CharUtils.toggleTag(tag)
    override fun onClear() {}
    override fun onNameEntered(name: String) = CharUtils.enterName(name)
    override fun onFolderAction(folder: FNotes, anchor: View) = CharUtils.folderAction(folder, anchor)
    override fun onDateSelected(data: ChooseNoteData) {}
    override fun onToggleChanged(useDate: Boolean) {}
    override fun onTextPicked(value: String) = CharUtils.pickText(value)
    override fun onStyleSelected(photo: UnsplashPhoto, position: Int) {}
    override fun onGroupPicked(data: RecentData) {}
    override fun onSectionPicked(data: SearchData) {}
