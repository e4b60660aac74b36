package com.minetec.unrealnotepad.features.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the Context passed at construction for reminder work.
 */
public final class ReminderManager {
    public final Context context;

    public ReminderManager(Context context) {
        this.context = context;
    }

    /**
     * Sets an exact alarm at timeInMillis that makes NoteReminderService show the note's notification.
     * Where exact alarms are not allowed (Android 12+), askExactAlarmPermission runs instead and nothing is set.
     */
    public void scheduleReminder(int requestCode, long timeInMillis, long noteId,
                                 Function0<Unit> askExactAlarmPermission, Function0<Unit> onSuccess) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            askExactAlarmPermission.invoke();
            return;
        }
        // The same request code replaces the note's earlier alarm.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, reminderIntent(requestCode, noteId));
        onSuccess.invoke();
    }

    public void cancelReminder(int requestCode, long noteId) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(reminderIntent(requestCode, noteId));
    }

    // The intent every reminder caller builds: an alarm is found again by its request code and receiver.
    private PendingIntent reminderIntent(int requestCode, long noteId) {
        Intent intent = new Intent(context, NoteReminderService.class).putExtra("notificationNoteId", noteId);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
