/*
 * Opens a note for the note screen: a positive id is read through the note DAO and copied into the
 * view model, while any other id starts a new note from intent extras. View setup runs on
 * Dispatchers.Main, and item restoration is handed to activity.enqueue as closures. Restore
 * queues, in this order, RestoreAllNoteItems3, a clear, one action per body item (or an empty
 * item), onNoteItemsRestored, then the background.
 */
package com.minetec.unrealnotepad.activity

import java.io.File
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import app.data.DateAndTime
import app.layout.binding.DetailScreenBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads an existing note or initializes a new one.
 */
suspend fun CreateNoteActivity.loadNote(noteId: Long) {
    // With no intent the function returns before any lookup or setup.
    val intent = intent ?: return
    val binding = this.binding

    val note = if (noteId > 0) {
        viewModel.repository.noteDao.getNoteById(noteId)
    } else null

    if (noteId <= 0) {
        initNewNoteBlock(this, binding)
    } else {
        // A positive id whose note the DAO does not return leaves the screen untouched: neither
        // setup branch runs.
        if (note != null) {
            restoreNoteBlock(binding, note, this)
        }
    }
}

private suspend fun initNewNoteBlock(activity: CreateNoteActivity, binding: DetailScreenBinding) {
    val vm = activity.viewModel
    // The folder extra defaults to 1, and selectFolder is called only for ids above 1.
    vm.folderId = activity.intent.getIntExtra(activity.getString(R.string.bundle_folderId), 1)
    vm.favourite = activity.intent.getBooleanExtra("STARRED", false)
    if (vm.folderId > 1) {
        vm.selectFolder(vm.folderId)
    }
    val editDate = activity.intent.getStringExtra(activity.getString(R.string.selected_date_key))
    if (!editDate.isNullOrBlank()) {
        // A date extra without a time extra keeps the time already held in vm.dateAndTime.
        vm.dateAndTime = DateAndTime(editDate, activity.intent.getStringExtra(activity.getString(R.string.selected_time_key)) ?: vm.dateAndTime.time)
    }
    withContext(Dispatchers.Main) {
        activity.setUpNewNote(binding)
    }
}

private suspend fun restoreNoteBlock(binding: DetailScreenBinding, note: Note, activity: CreateNoteActivity) {
    val vm = activity.viewModel
    vm.note = note
    vm.noteId = note.id
    vm.dateAndTime = DateAndTime(note.date, note.time)
    // showNote finishes on the main thread before restoreNoteState runs back on the caller's
    // context.
    withContext(Dispatchers.Main) {
        activity.showNote(binding, note)
    }
    restoreNoteState(activity, note)
}

private fun restoreNoteState(activity: CreateNoteActivity, note: Note) {
    val vm = activity.viewModel
    vm.locked = note.isLocked
    vm.archived = note.isArchived
    vm.favourite = note.isFavourite
    vm.trashed = note.isTrashed
    vm.folderId = note.folderId
    vm.cover = note.cover
    activity.enqueue(RestoreAllNoteItems3(activity))
    vm.selectFolder(vm.folderId)
    val reminder = vm.reminder
    reminder.noteId = note.id
    reminder.reminderStatus = note.noteReminderStatus
    reminder.reminderDate = note.noteReminderDate
    reminder.reminderTime = note.noteReminderTime
    reminder.requestCode = note.noteReminderRequestCode
    vm.pinnedNote = note.pinnedNote
    vm.noteLoaded = true

    val body = note.body
    if (body.isNotEmpty()) {
        // The clear is queued only at index 0, so it comes once before the first item's restore
        // action.
        body.forEachIndexed { index, item ->
            if (index == 0) { activity.enqueue { activity.clearNoteItems() } }
            restoreItem(activity, item, item.TAG)
        }
    } else {
        activity.enqueue { activity.addEmptyItem() }
    }
    // Queued after every item action, including the empty-item case.
    activity.enqueue { activity.onNoteItemsRestored() }

    // A background type of 0 queues nothing; missing gradient colours become 0, so type 1 with no
    // gradient gives GradientData(0, 0).
    if (note.noteBg.type > 0) {
        val gradientData = note.noteBg.gradientData
        val bg = NoteBg(note.noteBg.type, note.noteBg.color,
            GradientData(gradientData?.fColor ?: 0, gradientData?.sColor ?: 0))
        activity.enqueue { activity.applyNoteBg(bg) }
    }
}

/**
 * Queues the restore action matching the item's tag; file-backed items
 * are skipped when their file no longer exists.
 */
private fun restoreItem(activity: CreateNoteActivity, body: NoteBody, tag: String) {
    val vm = activity.viewModel
    // Any tag not matched below returns without queuing anything.
    val action: () -> Unit = when (tag) {
        vm.checkListTag -> ({ activity.restoreCheckList(body) })

        vm.textTag, "H", "ST", "S", "T", "CA" -> ({ activity.restoreTextItem(body) })
        vm.bulletTag -> ({ activity.restoreBullet(body) })
        vm.numberedTag -> ({ activity.restoreNumbered(body) })
        vm.imageTag -> ({ activity.restoreImage(body) })
        vm.audioTag -> {
            // An audio item whose file is gone at this point is dropped from the restored note.
            if (!File(body.txtPath).exists()) return
            ({ activity.restoreAudio(body) })
        }
        "F" -> {
            if (!File(body.txtPath).exists()) return
            ({ activity.restoreFile(body) })
        }
        else -> return
    }
    activity.enqueue(action)
}
