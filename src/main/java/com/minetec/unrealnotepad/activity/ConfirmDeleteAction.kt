/*
 * Moves the activity's current note to the trash, cancels its reminder alarm if one is active,
 * saves the note, shows a toast and closes the screen. The alarm is cancelled by rebuilding a
 * broadcast PendingIntent that must match the one the reminder was scheduled with.
 */
package com.minetec.unrealnotepad.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.features.reminder.NoteReminderService
import app.notes.ui.ViewUtils.Companion.showShortToast

class ConfirmDeleteAction(val activity: CreateNoteActivity) : () -> Unit {
    /**
     * Confirms the deletion of the current note.
     * Invoked with no arguments via `confirmDelete.invoke()`.
     */
    override fun invoke() {
            val model = activity.viewModel
            model.isTrashed = true
            // Cancel any scheduled reminder alarm before deletion.
            if (model.reminder.reminderStatus) {
                val requestCode = model.reminder.requestCode
                val noteId = model.noteId
                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val notifyIntent = Intent(activity, NoteReminderService::class.java)
                notifyIntent.putExtra("notificationNoteId", noteId)
                // PendingIntent matching compares the request code and the intent's component,
                // action and data, but not its extras, so the note id extra does not affect which
                // alarm is cancelled.
                val pendingIntent = PendingIntent.getBroadcast(
                    activity,
                    requestCode,
                    notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                alarmManager.cancel(pendingIntent)
                // The reminder fields are cleared before saveNote so the stored note no longer
                // carries an active reminder.
                model.reminder.reminderStatus = false
                model.reminder.reminderDate = ""
                model.reminder.reminderTime = ""
            }
            // The trashed flag and cleared reminder are written here, before finish closes the
            // activity.
            activity.saveNote()
            activity.showShortToast(activity.getString(R.string.file_deleted))
            activity.finish()
        }
}
