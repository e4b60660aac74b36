/*
 * Finds the reminder sheet's seven views once, when the binding is built, through Kotlin property
 * initializers that run in declaration order.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.minetec.unrealnotepad.R

/** The views of the reminder sheet (layout fragment_new_reminder). */
class FragmentNewReminderBinding(val root: View) {
    val reminderTitle: TextView = root.findViewById(R.id.reminderTitle)
    val calendarView: CalendarView = root.findViewById(R.id.calendarView)
    val selectTime: View = root.findViewById(R.id.selectTime)
    val selectedTime: TextView = root.findViewById(R.id.selectedTime)
    val saveReminder: MaterialButton = root.findViewById(R.id.saveReminder)
    val closeFrag: View = root.findViewById(R.id.closeFrag)
    val deleteReminder: View = root.findViewById(R.id.deleteReminder)

    companion object {
        // With attach true, inflate returns container, so root becomes container and the lookups
        // search the whole container; with false, root is the sheet itself.
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentNewReminderBinding(inflater.inflate(R.layout.fragment_new_reminder, container, attach))
    }
}
