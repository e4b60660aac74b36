/*
 * Lets the user edit a note's reminder in a bottom sheet. It reads a NoteReminder from the
 * arguments on attach, shows its date, time and switch state, and offers a date picker followed by
 * a time picker. The chosen moment is formatted into dateText and timeText, written back into the
 * reminder, and passed as milliseconds to a callback that schedules an alarm under the current
 * request code. The repeat controls are shown or hidden depending on whether the app is exempt
 * from battery optimizations, rechecked on resume and whenever reminder visibility changes. On
 * stop, the edited reminder is handed to the attached context's listener.
 */
package com.minetec.unrealnotepad.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.entity.NoteReminder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import app.notepad.core.databinding.FragmentReminderBinding
import app.notepad.core.ui.ReminderSwitchListener
import app.notepad.core.ui.RepeatPickerDialog
import app.notepad.core.alarm.AlarmScheduler
import app.notepad.core.listener.ReminderActionListener

class ReminderFragment : BottomSheetDialogFragment(), View.OnClickListener{
    //Request code passed to the alarm service
    private var requestCode = noRequest

    private lateinit var binding: FragmentReminderBinding
    private lateinit var alarmService: AlarmScheduler
    private lateinit var listener: ReminderActionListener
    private lateinit var bottomSheet: View
    /**
     * Null when there are no arguments or the key is absent; then picking a time schedules no
     * alarm and onStop reports nothing.
     */
    private var reminder: NoteReminder? = null

    /**
     * Both start empty and are written only by DateSetListener after a time is picked.
     */
    var dateText = ""
    var timeText = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // The bundle key is a string resource, so the caller must store the reminder under
            // that same resource value. This runs before onCreateView, which reads reminder.
            reminder = it.getParcelable(getString(R.string.noteReminder))
        }

        //Callback to set reminder
        listener = context as ReminderActionListener
    }

    //Pick date and set time orderly event trigger
    fun showDatePicker(callback: (Long) -> Unit) {
        // Seconds and milliseconds are zeroed so the alarm lands exactly on the minute; for
        // example, picking 9:30 yields 09:30:00.000. The year, month, day, hour and minute are
        // overwritten later by the pickers.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        DatePickerDialog(
            binding.root.context,
            DateSetListener(calendar, binding, this, callback),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply { show() }
    }

    //Update UI when resume
    override fun onResume() {
        super.onResume()
        updateRepeatVisibility()
    }

    fun updateRepeatVisibility() {
        // Reads binding, so this must only run after onCreateView has assigned it.
        val ctx = binding.root.context
        val pm = ctx.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        val pkg = ctx.applicationContext.packageName

        // Exempt apps hide both repeat controls, and all other apps show them.
        if (pm.isIgnoringBatteryOptimizations(pkg)) {
            binding.repeatFeature.gone()
            binding.dboButton.gone()
        } else {
            binding.repeatFeature.visible()
            binding.dboButton.visible()
        }
    }

    @SuppressLint("CutPasteId")
    @Suppress("PrivatePropertyName")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Once the dialog shows, the sheet gets a custom background and a peek height equal to its
        // measured height, so the collapsed state displays the whole sheet.
        dialog?.setOnShowListener { dialogInterface ->
            val sheet = (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            if (sheet != null) {
                bottomSheet = sheet
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_bg)
                BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.height
            }
        }
        val binding =  FragmentReminderBinding.bind(inflater.inflate(R.layout.fragment_reminder, container, false))
        alarmService = AlarmScheduler(binding.root.context)
        this.binding = binding



        // The stored date and time are displayed only when both are non-blank, while the switch
        // state and field visibility follow reminderStatus regardless.
        reminder.let {
            if (it != null) {
                if (!it.reminderDate.isBlank() &&
                    !it.reminderTime.isBlank()
                ) {
                    binding.reminderDate.text = it.reminderDate
                    binding.reminderTime.text = it.reminderTime
                    requestCode = it.requestCode
                }
                binding.setReminder.isChecked = it.reminderStatus
                setReminderVisibility(it.reminderStatus)
            }
        }

        // The listener is attached after isChecked is set above, so restoring the saved state does
        // not fire it.
        binding.setReminder.setOnCheckedChangeListener(
            ReminderSwitchListener(binding, this)
        )
        binding.reminderDate.setOnClickListener(this)
        binding.reminderTime.setOnClickListener(this)
        binding.reminderCalendar.setOnClickListener(this)
        binding.dboButton.setOnClickListener(this)

        return binding.root
    }

    override fun onClick(v: View?) {
        val vId = v?.id ?: return
        when(vId) {
            binding.reminderDate.id, binding.reminderTime.id, binding.reminderCalendar.id ->{
                // An alarm is scheduled only when a reminder with a noteId exists; otherwise only
                // the displayed date and time change.
                showDatePicker { time -> reminder?.noteId?.let { alarmService.scheduleAlarm(requestCode, time, it) } }
            }
            binding.dboButton.id ->{
                RepeatPickerDialog().show(parentFragmentManager, RepeatPickerDialog().tag)
            }
        }
    }

    //Callback to set note reminder
    override fun onStop() {
        super.onStop()
        // Runs on every stop, even if nothing was picked, passing the same reminder object that
        // DateSetListener mutates.
        reminder?.let { listener.setNoteReminder(it) }
    }

    //Change visibility according to remainder status
    fun setReminderVisibility(flag: Boolean) {
        updateRepeatVisibility()
        if (flag) {
            binding.dateAndTime.visible()
            binding.reminderDate.visible()
            binding.reminderTime.visible()
        } else {
            binding.dateAndTime.gone()
            binding.reminderDate.gone()
            binding.reminderTime.gone()
        }
    }

    companion object {
        const val noRequest = 0
    }


    /**
     * Shares the calendar created by showDatePicker. Confirming a date opens a time picker preset
     * to that calendar's hour and minute, which is the time when the picker was opened.
     */
    class DateSetListener(
        private val calendar: Calendar,
        private val binding: FragmentReminderBinding,
        private val fragment: ReminderFragment,
        private val callback: (Long) -> Unit
    ) : DatePickerDialog.OnDateSetListener {

        @Suppress("PrivatePropertyName")
        @SuppressLint("SimpleDateFormat")
        override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
            calendar.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, day)
            }

            TimePickerDialog(
                binding.root.context,
                TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                    calendar.apply {
                        set(Calendar.HOUR_OF_DAY, hour)
                        set(Calendar.MINUTE, minute)
                    }

                    val sdfDate = SimpleDateFormat(
                        fragment.getString(R.string.date_format),
                        Locale.getDefault()
                    )
                    // Both texts use format patterns from resources and the device's default
                    // locale.
                    fragment.dateText = sdfDate.format(calendar.time)

                    val sdfTime = SimpleDateFormat(
                        fragment.getString(R.string.time_format),
                        Locale.getDefault()
                    )
                    fragment.timeText = sdfTime.format(calendar.time)

                    binding.reminderDate.text = fragment.dateText
                    binding.reminderTime.text = fragment.timeText

                    // The reminder is mutated in place, so the listener call in onStop delivers
                    // the new date and time.
                    fragment.reminder?.let {
                        it.reminderDate = fragment.dateText
                        it.reminderTime = fragment.timeText
                    }
                    // Example: choosing 5 March and 14:05 gives the millisecond value for
                    // 14:05:00.000 that day in the default time zone.
                    callback(calendar.timeInMillis)
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(binding.root.context)
            ).show()
        }
    }

}
