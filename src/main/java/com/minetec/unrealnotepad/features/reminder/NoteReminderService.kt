/*
 * Handles a reminder alarm broadcast. goAsync keeps the receiver alive while a GlobalScope
 * coroutine on the IO dispatcher marks the note's reminder through updateReminderStatus and loads
 * the note. It then switches to the main dispatcher to post a notification through NotifyManager.
 * The note's title, or a fallback string when the title is blank, heads the notification, and the
 * note's body content decides what kind is shown. pendingResult.finish ends the broadcast on both
 * the valid-id and invalid-id paths.
 */
package com.minetec.unrealnotepad.features.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.text.HtmlCompat

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.helpers.others.NotifyManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the notification of a note whose reminder alarm went off.
 */
class NoteReminderService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pendingResult = goAsync()
        // A missing extra reads as 0, which the check below treats as no note, so nothing is
        // shown.
        val notificationNoteId = intent.getLongExtra("notificationNoteId", 0)

        if (notificationNoteId > 0) {
            GlobalScope.launch(Dispatchers.IO) {
                val noteReminderNotifyManager = NotifyManager(context)
                val noteDao = NotesDatabase.getDatabase(context.applicationContext).noteDao()
                // The status update runs first, then the note is loaded by the same id.
                noteDao.updateReminderStatus(notificationNoteId)
                val note = noteDao.getNoteById(notificationNoteId)

                withContext(Dispatchers.Main) {
                    if (note != null) {
                        var notificationTitle = note.title
                        if (notificationTitle.isBlank()) {
                            notificationTitle = context.getString(R.string.note)
                        }

                        // Only the first body entry whose tag is text, checkbox, voice or image
                        // produces a notification; other tags are skipped.
                        for (body in note.body) {
                            when (body.TAG) {
                                context.getString(R.string.R),
                                context.getString(R.string.C),
                                -> {
                                    noteReminderNotifyManager.showReminderNotification(
                                        context,
                                        notificationTitle,
                                        HtmlCompat.fromHtml(body.txtPath, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString(),
                                        false,
                                        note.id,
                                    )
                                    break
                                }

                                context.getString(R.string.audio) -> {
                                    // Voice recordings give an empty message with the flag set.
                                    noteReminderNotifyManager.showReminderNotification(context, notificationTitle, "", true, note.id)
                                    break
                                }

                                context.getString(R.string.I) -> {
                                    // For images, txtPath is passed as the picture's path to
                                    // getBitmap rather than to showReminderNotification.
                                    noteReminderNotifyManager.getBitmap(context, notificationTitle, body.txtPath, note.id)
                                    break
                                }
                            }
                        }
                    } else {
                        // A note that cannot be loaded still gets a notification, titled with the
                        // unknownNote string and carrying id 0.
                        noteReminderNotifyManager.showReminderNotification(
                            context,
                            context.getString(R.string.unknownNote),
                            "",
                            false,
                            0L,
                        )
                    }

                    // This line is reached even when no body tag matched, so the broadcast is
                    // finished with or without a notification.
                    pendingResult.finish()
                }

            }
        } else {
            pendingResult.finish()
        }
    }
}
