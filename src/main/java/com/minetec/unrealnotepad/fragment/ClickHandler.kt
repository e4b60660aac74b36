package com.minetec.unrealnotepad.fragment

import android.view.View
import animation.SpringAnimator
import com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal
import com.minetec.unrealnotepad.viewModel.MainActivityViewModel
import com.google.android.material.timepicker.MaterialTimePicker
import com.kizitonwose.calendar.view.CalendarView
import java.time.LocalDate
import java.util.Calendar
import app.layout.binding.PassCodeRecoveryBinding
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.entity.SecurityQuestionState
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * One listener class serves several screens; kind picks the branch, and owner and argument must be
 * the types that branch casts them to, or onClick throws ClassCastException.
 */
class ClickHandler(
    val kind: Int,
    val owner: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as PassCodeRecoveryFragment
                val withBinding = argument as PassCodeRecoveryBinding
                val context = withBinding.root.context
                val binding = fragment.binding
                val state = fragment.questionState
                val root = binding.root
                val answerInput = binding.asText
                when (state) {
                    SecurityQuestionState.ASK_QUESTION -> {
                        // The answer is lowercased with the device locale before recovery, so
                        // letter case never affects the match.
                        val sValue = answerInput.text.toString().lowercase(Locale.getDefault())
                        if (sValue.isNotBlank()) {
                            // runBlocking holds the main thread until launchRecovery finishes, and
                            // the early return skips the empty-input toast.
                            runBlocking {
                                fragment.launchRecovery(context, sValue, binding)
                            }
                            return
                        }
                    }
                    SecurityQuestionState.SAVE_QUESTION, SecurityQuestionState.REVEAL_PASSCODE -> {
                        // All whitespace is stripped before lowercasing, so "My Cat" and "mycat"
                        // are submitted as the same answer.
                        val sVal = answerInput.text.replace(Regex("\\s"), "").lowercase(Locale.getDefault())
                        if (sVal.isNotBlank()) {
                            fragment.recoveryPresenter?.onSaveQA(fragment.selectedQuestion, sVal)
                            fragment.dismiss()
                            return
                        }
                    }
                }
                // Reached when the trimmed input is blank in either state.
                ViewUtils.showLongToast(root.context, fragment.getString(R.string.empty_note_msg))
            }
            4 -> {
                val fragment = owner as NewReminderFragment
                val picker = argument as MaterialTimePicker
                val calendar = fragment.calendar
                // Only the hour and minute are changed; the calendar keeps its date, seconds and
                // milliseconds.
                calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
                calendar.set(Calendar.MINUTE, picker.minute)
                fragment.updateReminderDateTime()
            }
            3 -> {
                val date = argument as LocalDate
                val fragment = owner as CalendarFragment
                val previousDate = fragment.selectedDate
                fragment.selectedDate = date
                val calendarBinding = fragment.binding
                val calendarView: CalendarView = calendarBinding.calendarView
                // Both the old and the new cell are redrawn so the selection highlight moves; a
                // first selection with no previous date throws here.
                calendarView.notifyDateChanged(previousDate!!)
                calendarView.notifyDateChanged(date)
                val normal: SpringAnimationTypeNormal = SpringAnimationTypeNormal.SCALEXY
                SpringAnimator(normal, 200.0, 6.0, 0.9f, 1.0f).animate(view!!)
                val model: MainActivityViewModel = fragment.vm()
                // The chosen day is written as note dates are; the calendar note list (notes) follows it.
                val dateText: String = date.format(fragment.vm().getNoteDateFormat())
                model.searchText.value = dateText
            }
        }
    }
}
