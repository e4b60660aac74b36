package com.minetec.unrealnotepad.fragment

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DialogShowListener
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.features.reminder.ReminderManager
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.NotifyManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import databinding.FragmentNewReminderBinding
import app.notes.ui.ViewUtils.Companion.resolveThemeColor
import app.notes.ui.hide
import app.notes.ui.show
import listeners.ReminderListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.LazyThreadSafetyMode

import org.json.JSONException

/**
 * Bottom sheet that creates, reschedules or deletes the reminder of one note. The host must
 * implement ReminderListener, and reminder must be assigned before the view is created.
 */
class NewReminderFragment : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var binding: FragmentNewReminderBinding
    /**
     * The lazy values below read binding.root, so they must not be touched before onCreateView
     * assigns binding.
     */
    private val alarmService by lazy(LazyThreadSafetyMode.NONE) {
        ReminderManager(binding.root.context)
    }
    private val is24HourFormat by lazy(LazyThreadSafetyMode.NONE) {
        DateFormat.is24HourFormat(binding.root.context)
    }
    /**
     * Holds the chosen moment. The date listener, the time picker and scheduleReminder all read
     * and change this one instance.
     */
    internal val calendar: Calendar by lazy(LazyThreadSafetyMode.NONE) {
        Calendar.getInstance()
    }
    private var timeFormat = ""

    //permission launchers must be registered before the fragment is started
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            FragmentResultCallback(3, this)::onActivityResult
        )

    /**
     * Read in onCreateView with no check, so it must be set before the sheet is shown; a sheet
     * that the system recreates takes it back from its saved state.
     */
    lateinit var reminder: NoteReminder
    lateinit var listener: ReminderListener

    override fun getTheme(): Int {
        return R.style.DialogThemeReminder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { reminder = BundleCompat.getParcelable(it, "reminder", NoteReminder::class.java)!! }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("reminder", reminder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement ReminderListener.
        listener = context as ReminderListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setOnShowListener(DialogShowListener(6))
        binding = FragmentNewReminderBinding.inflate(inflater, container, false)
        with(binding) {
            // The time as shown, 12- or 24-hour; it is stored and parsed in R.string.reminderTime's
            // pattern, which BootCompleteReceiver reads.
            timeFormat = if (is24HourFormat) getString(R.string.time_format_24) else getString(R.string.time_format_12)

            selectTime.setOnClickListener(this@NewReminderFragment)
            saveReminder.setOnClickListener(this@NewReminderFragment)
            closeFrag.setOnClickListener(this@NewReminderFragment)
            deleteReminder.setOnClickListener(this@NewReminderFragment)

            //listens when user changes date on calendar view
            calendarView.setOnDateChangeListener(CalendarDateListener(this@NewReminderFragment))
            //set calendar view min date to today, so user can not set reminder on a day before today
            calendarView.minDate = Date().time

            // A reminder counts as existing only when its status is on and both its date and time
            // are non-blank.
            val reminderExists = reminder.reminderStatus && !reminder.reminderDate.isBlank() && !reminder.reminderTime.isBlank()

            val textReminderTime = if (reminderExists) {
                reminderTitle.text = getString(R.string.created)
                saveReminder.text = getString(R.string.pause)
                saveReminder.setTextColor(resolveThemeColor(root.context, R.attr.reminderColor))
                closeFrag.hide()
                deleteReminder.show()

                //get reminder value from selected note and set calendar view as earlier selected date
                val dateFormatter = SimpleDateFormat("${getString(R.string.date_format)} ${getString(R.string.reminderTime)}", Locale.getDefault())
                val date = dateFormatter.parse("${reminder.reminderDate} ${reminder.reminderTime}")
                // On a successful parse the calendar takes the stored moment, so saving again
                // reuses it rather than the current time.
                if (date != null) {
                    calendar.time = date
                    //select earlier set reminder date on calendar
                    calendarView.setDate(calendar.timeInMillis, true, true)
                }
                SimpleDateFormat(timeFormat, Locale.getDefault()).format(calendar.time)
            } else {
                //update reminder default values as blank
                reminder.reminderDate = ""
                // Blank values make scheduleReminder fill both fields from the calendar before
                // scheduling.
                reminder.reminderTime = ""
                //if note has no reminder show current time
                SimpleDateFormat(timeFormat, Locale.getDefault()).format(calendar.time)
            }
            selectedTime.text = textReminderTime

            // A tracking failure is only printed and never stops the sheet from opening.
            try {
                MixpanelHelper.mixpanelApi?.let { if(!it.hasOptedOutTracking()) it.track("Reminder Fragment", null) }
            } catch (e: JSONException) { e.printStackTrace() }
        }
        return binding.root //bottom sheet root view
    }

    override fun onClick(view: View?) = with(binding) {
        when(view?.id) {

            //user opens time picker dialog to select hh:mm
            selectTime.id -> {
                //create a time picker dialog for user to select time
                val builder = MaterialTimePicker.Builder()
                //use 12 hour clock ui
                builder.setTimeFormat(TimeFormat.CLOCK_12H)
                // HOUR_OF_DAY is 0–23 even though the picker shows a 12-hour clock. For example,
                // 15 appears as 3 PM.
                builder.setHour(calendar.get(Calendar.HOUR_OF_DAY)) //set current hour
                builder.setMinute(calendar.get(Calendar.MINUTE)) //set current minute
                //create the time picker dialog
                val picker = builder.build()
                //show time picker dialog
                picker.show(parentFragmentManager, "")
                //listener when positive button is clicked.
                picker.addOnPositiveButtonClickListener(ClickHandler(4, this@NewReminderFragment, picker))
            }

            saveReminder.id -> {
                val context = root.context
                //if user has disabled notification permission and android api level is api 33+ then request permission
                if(!NotifyManager(context).notificationManager.areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //open android permission dialog
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else scheduleReminder()
            }

            closeFrag.id -> dismiss()

            deleteReminder.id -> {
                //delete reminder and cancel any pending alarm
                ReminderManager(root.context).cancelReminder(reminder.requestCode, reminder.noteId)
                //create note reminder object as empty reminder should be inserted in db
                val emptyReminder = NoteReminder(
                    //get note id of current note
                    noteId = reminder.noteId,
                    //turn off reminder status of note
                    reminderStatus = false,
                    //make reminder date empty
                    reminderDate = "",
                    //make reminder time empty
                    reminderTime = "",
                    //reuse reminder request code
                    requestCode = reminder.requestCode)
                //provide empty reminder values to reset the db
                listener.setReminder(emptyReminder, "")
                //close the dialog
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Defined as an extension so the permission callback can also call it. It still reaches
         * the fragment's private members.
         */
        fun NewReminderFragment.scheduleReminder() {
            // If either field is blank, both are rewritten from the same calendar instant so date
            // and time stay consistent.
            if(reminder.reminderDate.isBlank() || reminder.reminderTime.isBlank()) updateReminderDateTime()
            //pass the reminder request code, time and note id to alarm service to schedule the alarm
            alarmService.scheduleReminder(reminder.requestCode, calendar.timeInMillis, reminder.noteId,
                ExactAlarmPermissionAction(this)) {
                //set reminder status as true when reminder is set
                reminder.reminderStatus = true
                //format reminder date and time
                val sdf = SimpleDateFormat(getString(R.string.reminder_date_time_format), Locale.getDefault())
                // This display string uses its own pattern and is separate from the stored date
                // and time fields.
                val reminderDateTime = sdf.format(calendar.time)
                //return the reminder values back to activity to save on database
                listener.setReminder(reminder, reminderDateTime)
                //close this reminder view
                dismiss()
            }
        }
    }

    /**
     * Both strings come from one calendar instant. The button text is refreshed to match.
     */
    fun updateReminderDateTime() = with(reminder) {
        //set value of reminder date
        reminder.reminderDate = SimpleDateFormat(getString(R.string.date_format), Locale.getDefault()).format(calendar.time)
        //set value of reminder time in the stored pattern
        reminder.reminderTime = SimpleDateFormat(getString(R.string.reminderTime), Locale.getDefault()).format(calendar.time)
        //text on selected time button
        binding.selectedTime.text = SimpleDateFormat(timeFormat, Locale.getDefault()).format(calendar.time)
    }
}
