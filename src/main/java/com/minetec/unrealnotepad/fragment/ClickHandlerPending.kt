package com.minetec.unrealnotepad.fragment

// Out of the build (build-excluded.txt): the kinds of ClickHandler.onClick whose classes are not in the
// build yet (2 CreateNoteActivity,
// 4 NewReminderFragment, else BackupViewModel + RestoreBackupFragment). When those come in, these
// branches go back into the when (kind) of ClickHandler.onClick, beside kind 3.

import android.content.Intent
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.lifecycleScope
import animation.SpringAnimator
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.enums.SecurityQuestionState
import com.minetec.unrealnotepad.helpers.others.rebound.SpringAnimationTypeNormal
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import com.minetec.unrealnotepad.viewModel.MainActivityViewModel
import com.google.android.material.timepicker.MaterialTimePicker
import com.kizitonwose.calendar.view.CalendarView
import app.layout.binding.CalendarBinding
import app.layout.binding.PassCodeRecoveryBinding
import app.layout.binding.RecordVoiceBinding
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.text.Regex
import utils.ViewUtils

internal fun ClickHandler.onClickPending(view: View?) {
        when (kind) {
            2 -> {
                val fragment = owner as CalendarFragment
                val binding = argument as CalendarBinding
                // selectedDate must be set before this click, or the !! throws.
                val formatter = fragment.selectedDate!!.format(fragment.vm().dateFormatter())
                val currentDateAndTime: String =
                    SimpleDateFormat(fragment.getString(R.string.time_format_1), Locale.getDefault()).format(Date())
                val intent = Intent(binding.root.context, CreateNoteActivity::class.java)
                intent.putExtra(fragment.getString(R.string.selected_date_key), formatter)
                intent.putExtra(fragment.getString(R.string.selected_time_key), currentDateAndTime)
                fragment.startActivity(intent)
            }
            else -> {
                val viewModel = owner as BackupViewModel
                val sheet = argument as RestoreBackupFragment
                // The temporary restore directory is deleted before the sheet closes.
                if (viewModel.storagePaths().tempDir.exists()) {
                    viewModel.storagePaths().tempDir.deleteRecursively()
                }
                sheet.dismiss()
            }
        }
}
