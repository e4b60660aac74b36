/*
 * Builds and posts the app's reminder notifications; each one opens the note editor on tap and is
 * followed by the notification tone. showReminderNotification posts a text reminder, and
 * showNotification posts one for a named note and then runs the caller's action. getBitmap hands a
 * picture load to AlarmNotificationTarget, which posts through this object's nm. All of them use
 * the same channel id, alarm category, blue light pattern and API 33 enabled check.
 */
package com.minetec.unrealnotepad.helpers.others

import com.minetec.unrealnotepad.activity.CreateNoteActivity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils.Companion.showShortToast as showToast
import java.io.File

class NotifyManager(context: Context) : ContextWrapper(context) {

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * The wrapped context is kept separately; showNotification builds its tap intent and its
     * fallback toast from it.
     */
    private val baseContext: Context = context

    /**
     * nm is created on first use from NotificationManagerFactory, and notificationManager returns
     * that same instance.
     */
    val nm: NotificationManager by lazy(NotificationManagerFactory(this))
    val notificationManager: NotificationManager get() = nm

    fun showReminderNotification(
        context: Context,
        title: String,
        message: String,
        isEmpty: Boolean,
        reminderTime: Long
    ) {
        // This method uses the passed context, not this wrapper, for strings, colors and the tap
        // intent.
        val builder = androidx.core.app.NotificationCompat.Builder(context, "channelID")
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)
        builder.setContentTitle(title)
        // When isEmpty is true, message is replaced by a fixed placeholder text.
        builder.setContentText(
            if (isEmpty) context.getString(R.string.note_reminder_text_empty)
            else message
        )
        builder.setSmallIcon(R.drawable.ic_noti_reminder_24dp)
        builder.color = ContextCompat.getColor(context, R.color.colorPrimary)
        builder.setAutoCancel(true)
        builder.setLights(Color.BLUE, 1000, 5000)
        builder.setCategory(androidx.core.app.NotificationCompat.CATEGORY_ALARM)

        val stackBuilder = TaskStackBuilder.create(context)
        val notificationIntent = Intent(context, CreateNoteActivity::class.java)
        // reminderTime is sent as the extra, and its low 32 bits become the PendingIntent request
        // code set below.
        notificationIntent.putExtra(context.getString(R.string.intent_notes), reminderTime)
        stackBuilder.addNextIntent(notificationIntent)

        // Adds the Intent that starts the CreateNoteActivity for this notification
        builder.setContentIntent(stackBuilder.getPendingIntent(reminderTime.toInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notification = builder.build()
        // Below API 33 the notification is always posted; from API 33 only when notifications are
        // enabled, and otherwise nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            nm.areNotificationsEnabled()
        ) nm.notify(NotificationId.generate(), notification)

        val notificationTone = PreferenceProvider.getRingtone(context)
        if (notificationTone != null && !notificationTone.isPlaying) {
            notificationTone.play()
        }
    }

    fun showNotification(title: String, noteTime: Long, action: () -> Unit) {

        val builder = androidx.core.app.NotificationCompat.Builder(this, "channelID")

        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH)
        // The title is the app name, and the note title goes into the text, with the untitled
        // string used when it is blank.
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("${getString(R.string.robot_alarm_text)} ${title.ifBlank { getString(R.string.untitledNote) }}")
        builder.setSmallIcon(R.drawable.ic_noti_file_24dp)
        builder.color = ContextCompat.getColor(this, R.color.colorPrimary)
        builder.setAutoCancel(true)
        builder.setLights(Color.BLUE, 1000, 5000)
        builder.setCategory(androidx.core.app.NotificationCompat.CATEGORY_ALARM)

        val stackBuilder = TaskStackBuilder.create(this)
        val notificationIntent = Intent(baseContext, CreateNoteActivity::class.java)
        notificationIntent.putExtra(baseContext.getString(R.string.intent_notes), noteTime)
        stackBuilder.addNextIntent(notificationIntent)

        //Adds the Intent that starts the CreateNoteActivity for this notification
        builder.setContentIntent(stackBuilder.getPendingIntent(noteTime.toInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notification = builder.build()
        // On API 33 and up, when notifications are turned off, the same text is shown as a short
        // toast instead of a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !nm.areNotificationsEnabled()
        ) baseContext.showToast("${getString(R.string.robot_alarm_text)} ${title.ifBlank { getString(R.string.untitledNote) }}")
        else nm.notify(NotificationId.generate(), notification)

        // The tone plays in both cases, after either the toast or the notification.
        val notificationTone = PreferenceProvider.getRingtone(this)
        if (notificationTone != null && !notificationTone.isPlaying) {
            notificationTone.play()
        }

        // action runs last, after posting and after the tone, whichever of the two displays was
        // used.
        action()
    }

    /** Loads the note's picture at path, then posts the reminder with it (AlarmNotificationTarget). */
    fun getBitmap(context: Context, title: String, path: String, noteId: Long) {
        // Glide loads and decodes the file asynchronously and then calls
        // AlarmNotificationTarget.onResourceReady, so the notification appears later, not before
        // this method returns.
        Glide.with(context).asBitmap().load(File(path)).into(AlarmNotificationTarget(context, title, this, noteId))
    }
}

/** The tone played with a notification: the default notification sound (Constants.getDefaultRingtone). */
fun PreferenceProvider.getRingtone(context: Context): Ringtone? =
    RingtoneManager.getRingtone(context.applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
