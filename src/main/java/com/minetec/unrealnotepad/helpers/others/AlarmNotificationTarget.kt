/*
 * Receives a decoded note picture from Glide and turns it into a high-priority alarm notification.
 * The picture serves as the large icon and as the expanded image, tapping the notification opens
 * the note editor, and the notification tone is then played. NotifyManager.getBitmap starts the
 * load with this target and supplies the NotificationManager that posts the result, so nothing is
 * shown until the bitmap arrives. A load that fails never calls onResourceReady, so no
 * notification is posted in that case.
 */
package com.minetec.unrealnotepad.helpers.others

import com.minetec.unrealnotepad.activity.CreateNoteActivity
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.minetec.unrealnotepad.R

class AlarmNotificationTarget(
    private val context: Context,
    private val title: String,
    private val notifyManager: NotifyManager,
    private val noteId: Long
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        // The same bitmap is used for the collapsed large icon and the BigPictureStyle picture;
        // setLights asks for blue, on for 1000 ms and off for 5000 ms.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "channelID").apply {
            setDefaults(Notification.DEFAULT_ALL)
            setPriority(Notification.PRIORITY_HIGH)
            setContentTitle(title)
            setContentText(context.getString(R.string.note_reminder_text))
            setSmallIcon(R.drawable.ic_noti_reminder_24dp)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setAutoCancel(true)
            setLargeIcon(resource)
            setStyle(NotificationCompat.BigPictureStyle().bigPicture(resource))
            setLights(Color.BLUE, 1000, 5000)
            setCategory(Notification.CATEGORY_ALARM)
        }

        val stackBuilder = TaskStackBuilder.create(context)
        val notificationIntent = Intent(context, CreateNoteActivity::class.java)
        // The note id travels as a Long extra under the key held in R.string.intent_notes, and its
        // low 32 bits become the PendingIntent request code set below.
        notificationIntent.putExtra(context.getString(R.string.intent_notes), noteId)
        stackBuilder.addNextIntent(notificationIntent)

        // Adds the Intent that starts the CreateNoteActivity for this notification
        builder.setContentIntent(stackBuilder.getPendingIntent(noteId.toInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        val notification = builder.build()
        // Below API 33 the notification is always posted; from API 33 it is posted only when the
        // user has notifications enabled, and otherwise nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            notifyManager.nm.areNotificationsEnabled()
        ) notifyManager.nm.notify(NotificationId.generate(), notification)

        // The tone is started by this code itself, only when a ringtone was found and it is not
        // already playing.
        val notificationTone = PreferenceProvider.getRingtone(context)
        if (notificationTone != null && !notificationTone.isPlaying) {
            notificationTone.play()
        }
    }

    /**
     * Nothing to release, because this target keeps no reference to the bitmap after handing it to
     * the builder.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

}
