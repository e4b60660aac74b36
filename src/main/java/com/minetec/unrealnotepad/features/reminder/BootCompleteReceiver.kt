/*
 * When the receiver fires, it reads every note returned by the DAO's getAllWithReminders. It turns
 * each note's stored reminder date and time into epoch milliseconds and hands them to
 * setNoteReminder, so that note's alarm is registered again. The work runs in a GlobalScope
 * coroutine because the database call suspends, and onReceive returns at once without calling
 * goAsync. A note whose date fails to parse or schedule is reported to Mixpanel and skipped, and
 * the loop carries on with the rest.
 */
package com.minetec.unrealnotepad.features.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Re-registers the alarms of all active note reminders.
 */
class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Each action, whether listed here or not, launches the same rescheduling.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_LOCKED_BOOT_COMPLETED,
            "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED",
            -> GlobalScope.launch {
                rescheduleAllReminders(context)
            }
            else -> GlobalScope.launch {
                rescheduleAllReminders(context)
            }
        }
    }

    private suspend fun rescheduleAllReminders(context: Context) {
        val reminderNotes = NotesDatabase.getDatabase(context.applicationContext).noteDao().getAllWithReminders()
        if (reminderNotes.isEmpty()) return

        reminderNotes.forEach { note ->
            try {
                // The pattern is the date and time resources joined by a space, the same shape as
                // the string parsed below; a value that does not match throws and lands in the
                // catch.
                val dateFormatter = SimpleDateFormat(
                    "${context.getString(R.string.reminderDate)} ${context.getString(R.string.reminderTime)}",
                    Locale.getDefault(),
                )
                dateFormatter.parse("${note.noteReminderDate} ${note.noteReminderTime}")?.let { date ->
                    setNoteReminder(
                        context = context,
                        alarmTime = date.time,
                        notificationNoteId = note.id,
                        noteReminderRequestCode = note.noteReminderRequestCode,
                        askExactAlarmPermission = {},
                        onSuccess = {},
                    )
                }
            } catch (e: Exception) {
                val crashInfo = JSONObject().apply {
                    put("Crash Info", e.message ?: "")
                }
                try {
                    // mixpanelApi is nullable, so the crash is only tracked once it has been set
                    // up.
                    MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", crashInfo)
                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                }
            }
        }
    }
}
