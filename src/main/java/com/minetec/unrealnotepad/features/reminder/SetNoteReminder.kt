package com.minetec.unrealnotepad.features.reminder

import android.content.Context

/** Sets the exact alarm of a note's reminder (see ReminderManager.scheduleReminder). */
fun setNoteReminder(
    context: Context,
    alarmTime: Long,
    notificationNoteId: Long,
    noteReminderRequestCode: Int,
    askExactAlarmPermission: () -> Unit,
    onSuccess: () -> Unit,
) = ReminderManager(context).scheduleReminder(noteReminderRequestCode, alarmTime, notificationNoteId, askExactAlarmPermission, onSuccess)
