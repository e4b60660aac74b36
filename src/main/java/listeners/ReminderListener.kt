/*
 * setReminder is the one abstract member, so every implementer must handle both the set case and
 * the deleted case in it.
 */
package listeners

import com.minetec.unrealnotepad.database.model.NoteReminder

/**
 * The screen that opens NewReminderFragment (the editor) hears here the reminder to store: set
 * (reminderStatus true, with dateString as shown to the user) or deleted (status false, "" date).
 */
interface ReminderListener {
    fun setReminder(noteReminder: NoteReminder, dateString: String)
}
