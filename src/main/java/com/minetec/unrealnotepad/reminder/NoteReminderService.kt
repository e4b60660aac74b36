/*
 * Turns a reminder broadcast into a notification for one note. onReceive keeps the broadcast alive
 * with goAsync, loads the note on the IO dispatcher, then switches to Main and picks the
 * notification form from the first body item with a recognised tag. Text tags post a plain-text
 * preview, the audio tag posts a fixed voice-message text, and the image tag hands the note to a
 * Glide load into ReminderImageTarget. showNotification builds the notification, points it at
 * CreateNoteActivity with the note attached, posts it and plays the default notification tone.
 */
package com.minetec.unrealnotepad.reminder

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.entity.Note
import com.minetec.unrealnotepad.notification.ReminderImageTarget
import com.minetec.unrealnotepad.utils.NotificationIdGenerator
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class NoteReminderService : BroadcastReceiver() {
    companion object {
        const val defaultId: Int = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        // goAsync lets the receiver keep working after onReceive returns; the matching finish()
        // runs at the end of the Main block, after the body loop.
        val pendingResult: PendingResult = goAsync()
        // A missing extra yields id 0, which is passed to the database as is.
        val id = intent.getLongExtra("notificationNoteId", 0)
        GlobalScope.launch(IO) {
            val db = NotesDatabase(context.applicationContext).noteDao()
            // updateReminder runs before getNote, so the note read back reflects whatever that
            // call changed.
            db.updateReminder(id)
            val note = db.getNote(id)
            withContext(Main) {
                // Blank or whitespace-only titles fall back to the generic reminder title string.
                val title =
                    if (note.title.isNotBlank()) note.title else context.getString(R.string.note_reminder_noti_title)
                for (body in note.body) {
                    if (body.TAG == context.getString(R.string.R) || body.TAG == context.getString(
                            R.string.C
                        )
                    ) {
                        // For these tags txtPath holds HTML text rather than a file path, and it
                        // is shown as plain text.
                        showNotification(context, title, htmlToPlainText(body.txtPath), false, note)
                        break
                    }
                    if (body.TAG == context.getString(R.string.A)) {
                        showNotification(context, title, "", true, note)
                        break
                    }
                    if (body.TAG == context.getString(R.string.I)) {
                        // Nothing is posted here; the bitmap goes to ReminderImageTarget when
                        // Glide delivers it, which may be after finish() has already been called.
                        val file = Glide.with(context).asBitmap()
                        file.load(File(body.txtPath).absolutePath).into(
                            ReminderImageTarget(
                                context,
                                title,
                                note
                            )
                        )
                        break
                    }
                }
                pendingResult.finish()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun htmlToPlainText(html: String): String {
        // On API 24 and later the flag puts paragraphs on consecutive lines instead of separating
        // them with a blank line; older versions use the legacy parser, and toString drops all
        // styling spans.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        } else {
            Html.fromHtml(html)
        }
        return spanned.toString()
    }

    private fun showNotification(
            parentContext: Context,
            title: String,
            content: String,
            isAudioNote:Boolean,
            note:Note
    ) {
        // On Android 8 and later the notification only shows if a channel with the id "channelID"
        // exists.
        val notificationBuilder = NotificationCompat.Builder(parentContext, "channelID")
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setContentTitle(title)
        // Audio notes ignore content and show the voice-message string instead.
        notificationBuilder.setContentText(if(isAudioNote) parentContext.getString(R.string.noti_voice_msg) else content)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon)
        // The LED blinks 500 ms on, 500 ms off.
        notificationBuilder.setLights(ContextCompat.getColor(parentContext, R.color.colorPrimaryDark), 500, 500)
        // Sound is left off because the default notification tone is played by hand at the end of
        // this method.
        notificationBuilder.setSound(null)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_ALARM)
        val resultIntent = Intent(parentContext, CreateNoteActivity::class.java)
        // The note travels under the string-resource key, so CreateNoteActivity must read it back
        // with the same key.
        resultIntent.putExtra(parentContext.getString(R.string.note), note)
        // TaskStackBuilder gives the activity a back stack when it is opened from the
        // notification.
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(parentContext)
        stackBuilder.addNextIntent(resultIntent)
        // Each reminder uses its own notification id as the request code, so its pending intent
        // keeps its own note's extras.
        val notificationId = NotificationIdGenerator.generateId()
        notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT))
         val notification = notificationBuilder.build()
        NotificationManagerCompat.from(parentContext).notify(notificationId, notification)
        // Any failure in the ringtone lookup leaves ringtone null, so the notification is posted
        // silently; the isPlaying check avoids restarting a tone that is already playing.
        var ringtone: Ringtone? = null
        try {
            ringtone = RingtoneManager.getRingtone(parentContext.applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        } catch (e: Exception) {
        }
        if (ringtone != null && !ringtone.isPlaying)
            ringtone.play()
    }
}
