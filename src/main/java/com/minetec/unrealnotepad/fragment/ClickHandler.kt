/*
 * Routes clicks from several screens through one listener. The value of kind picks the branch, and
 * that branch casts owner and argument to the types it expects, so a mismatched pair throws
 * ClassCastException only when the click arrives. The branches submit a security answer, set a
 * reminder's time, start or stop a voice recording, pick or use a calendar day, and clear a
 * temporary backup folder. Each branch reads and writes the owner's public fields directly. The
 * owner must therefore have built its binding and set those fields before the first click.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import app.layout.binding.RecordVoiceBinding
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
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
import android.content.Intent
import app.layout.binding.CalendarBinding
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds no state of its own: the three constructor values are fixed when it is created, so one
 * instance serves one owner with one argument.
 */
class ClickHandler(
    val kind: Int,
    val owner: Any,
    val argument: Any
) : View.OnClickListener {
    /**
     * The view parameter is used only by kind 3, which animates it and requires it to be non-null;
     * every other branch ignores it.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as PassCodeRecoveryFragment
                val withBinding = argument as PassCodeRecoveryBinding
                val context = withBinding.root.context
                val binding = fragment.binding
                // The state comes from newInstance, or is ASK_QUESTION by default, and decides
                // whether the answer is checked or saved.
                val state = fragment.questionState
                val root = binding.root
                val answerInput = binding.asText
                when (state) {
                    SecurityQuestionState.ASK_QUESTION -> {
                        // The answer is checked the way it is saved: whitespace stripped, lowercased
                        // with the device locale, so neither spaces nor letter case affect the match.
                        val sValue = answerInput.text.replace(Regex("\\s"), "").lowercase(Locale.getDefault())
                        if (sValue.isNotBlank()) {
                            // runBlocking keeps the main thread waiting until launchRecovery's
                            // suspend work finishes, so the click does not return before the
                            // answer has been checked.
                            runBlocking {
                                fragment.launchRecovery(context, sValue, binding)
                            }
                            // Returning skips the toast below, which is reached only when the
                            // cleaned answer is blank.
                            return
                        }
                    }
                    SecurityQuestionState.SAVE_QUESTION, SecurityQuestionState.REVEAL_PASSCODE -> {
                        // Saving and checking use the same cleaning, so an answer saved as "My
                        // Dog" later matches "mydog" or "MY  DOG".
                        val sVal = answerInput.text.replace(Regex("\\s"), "").lowercase(Locale.getDefault())
                        if (sVal.isNotBlank()) {
                            // When recoveryPresenter is null, onSaveQA is not called, yet the
                            // sheet still closes.
                            fragment.recoveryPresenter?.onSaveQA(fragment.selectedQuestion, sVal)
                            fragment.dismiss()
                            return
                        }
                    }
                }
                // Reached for a blank answer in any state; for example, input of three spaces
                // cleans down to an empty string.
                ViewUtils.showLongToast(root.context, fragment.getString(R.string.empty_note_msg))
            }
            4 -> {
                val fragment = owner as NewReminderFragment
                val picker = argument as MaterialTimePicker
                // The fragment's own Calendar is changed in place, so updateReminderDateTime reads
                // the new time straight from it.
                val calendar = fragment.calendar
                // The hour and minute are set and the seconds and milliseconds cleared; the calendar
                // keeps its date.
                calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
                calendar.set(Calendar.MINUTE, picker.minute)
                // With a 14:30 pick, a calendar at 08:15:42.500 ends at 14:30:00.000.
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                fragment.updateReminderDateTime()
            }
            1 -> {
                val fragment = owner as VoiceNoteDialog
                val binding = argument as RecordVoiceBinding
                // isRecording switches this button between start and stop; the start path sets it
                // to true only at its very end.
                if (!fragment.isRecording) {
                    binding.recordButton.setImageResource(R.drawable.ic_stop)
                    val fragmentBinding = fragment.binding

                    // Resetting base to the current elapsed time makes the chronometer count from
                    // zero.
                    fragmentBinding.chronometer.base = SystemClock.elapsedRealtime()
                    fragmentBinding.chronometer.start()

                    val root = fragmentBinding.root
                    // From API 31 (S) the recorder constructor takes a Context; older versions use
                    // the constructor without arguments.
                    val recorder =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            MediaRecorder(root.context)
                        } else {
                            MediaRecorder()
                        }
                    // MediaRecorder needs the source first, then the output format, then the
                    // encoder; calling these in another order throws IllegalStateException.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    recorder.setAudioEncodingBitRate(705600)
                    recorder.setAudioSamplingRate(44100)
                    // Kept on the fragment so that the stop path stops, resets and releases this
                    // same instance.
                    fragment.mediaRecorder = recorder

                    // Storage layout under the app's external files directory
                    val context = root.context
                    val externalFilesDir = context.getExternalFilesDir("/")
                    val getRecordingDir: File = File(externalFilesDir, "/Recordings/")
                    val getCameraDir: File = File(externalFilesDir, "/Camera/")
                    val getCoverDir: File = File(externalFilesDir, "/Cover/")
                    val getBackupDir: File = File(externalFilesDir, "/Backup/")
                    val getTempDir: File = File(externalFilesDir, "/.Temp/")
                    val getExternalBackupDir: File =
                        File(Environment.getExternalStorageDirectory().absolutePath + "/Unreal Notepad/Backups/")
                    val getMediaDir: File = File(externalFilesDir, "/Media/")
                    val getReelsDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    val externalDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                    val getInAppBackupDir: File = File(externalFilesDir, "/Backups/")
                    val getFilesDir: File = File(externalFilesDir, "/Files/")
                    File(externalFilesDir, "/Files/PDF")
                    File(externalFilesDir, "/Files/Docs")
                    File(externalFilesDir, "/Files/XLS")
                    File(externalFilesDir, "/Files/PPT")
                    File(externalFilesDir, "/Files/ZIP")
                    File(externalFilesDir, "/Emoji")
                    File(externalFilesDir, "/Emoji/facebook_emoji.zip")
                    File(externalFilesDir, "/Emoji/facebook_emoji/smileys/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/activity/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/animals/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/flags/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/foods/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/objects/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/symbols/")
                    File(externalFilesDir, "/Emoji/facebook_emoji/travels/")
                    // The name is the current time in milliseconds followed by the audio_ext
                    // string resource.
                    val createFileName: String =
                        System.currentTimeMillis().toString() + root.context.getString(R.string.audio_ext)
                    val audioFile = File(getRecordingDir.absolutePath, createFileName)
                    fragment.audioFile = audioFile
                    // The folder is created on first use. In every branch, the recorder gets the
                    // output path only if the file already exists or was just created.
                    if (!getRecordingDir.exists()) {
                        if (getRecordingDir.mkdirs()) {
                            if (!audioFile.exists()) {
                                if (audioFile.createNewFile()) {
                                    fragment.mediaRecorder.setOutputFile(audioFile.absolutePath)
                                }
                            } else {
                                fragment.mediaRecorder.setOutputFile(audioFile.absolutePath)
                            }
                        }
                    } else {
                        if (!audioFile.exists()) {
                            if (audioFile.createNewFile()) {
                                fragment.mediaRecorder.setOutputFile(audioFile.absolutePath)
                            }
                        } else {
                            fragment.mediaRecorder.setOutputFile(audioFile.absolutePath)
                        }
                    }
                    // prepare has to follow setOutputFile and come before start; if either call
                    // throws, a toast is shown and the dialog closes.
                    try {
                        fragment.mediaRecorder.prepare()
                        fragment.mediaRecorder.start()
                    } catch (e: IOException) {
                        ViewUtils.showShortToast(root.context, fragment.getString(R.string.audio_recording_failed))
                        fragment.dismissAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                        ViewUtils.showShortToast(root.context, fragment.getString(R.string.audio_recording_failed))
                        fragment.dismissAllowingStateLoss()
                    }
                    // The loop runs in the fragment's lifecycleScope, so it ends when the fragment
                    // is destroyed, and the stop path also cancels it.
                    fragment.saveJob = fragment.lifecycleScope.launch {
                        fragment.startRecordingLoop(fragmentBinding)
                    }
                    // Marks a recording in progress; the stop path clears the flag before
                    // dismissing.
                    fragment.hasPendingSave = true
                    fragment.isRecording = true
                } else {
                    val fragmentBinding = fragment.binding
                    fragmentBinding.chronometer.stop()
                    try {
                        // stop throws a RuntimeException when no valid data was recorded, for
                        // example when stop follows start almost at once; the partial file is then
                        // deleted and audioFile is cleared, so no voice item is added.
                        fragment.mediaRecorder.stop()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                        fragment.audioFile?.delete()
                        fragment.audioFile = null
                    }
                    fragment.saveJob?.cancel()
                    // After release this recorder cannot be used again; the next start builds a
                    // new one.
                    fragment.mediaRecorder.reset()
                    fragment.mediaRecorder.release()

                    val localAudioFile = fragment.audioFile
                    if (localAudioFile != null) {
                        val h = fragment.passPath
                        val currentBinding = fragment.binding
                        val s = currentBinding.titleInput.text.toString()
                        val s2 = localAudioFile.absolutePath
                        // The cast throws ClassCastException unless passPath is a
                        // CreateNoteActivity.
                        h as CreateNoteActivity
                        // A non-null contentView marks a spot in dragList, and the new item goes
                        // right after it: a contentView at index 2 gives insertion at 3.
                        // contentView is then cleared so the next item is not placed there too.
                        // Otherwise, the item is added with the first flag false and index 0.
                        if (h.contentView != null) {
                            val indexOfView = h.binding.dragList.indexOfChild(h.contentView) + 1
                            h.addVoiceNoteItem(true, indexOfView, s, s2, true, false)
                            h.contentView = null
                        } else {
                            h.addVoiceNoteItem(false, 0, s, s2, true, false)
                        }
                    }

                    // Cleared before dismiss, because the recording has by now been handed to the
                    // editor or dropped.
                    fragment.hasPendingSave = false
                    fragment.dismiss()
                }
            }
            3 -> {
                val date = argument as LocalDate
                val fragment = owner as CalendarFragment
                // previousDate must already be set before any day is clicked, since the !! below
                // throws on null.
                val previousDate = fragment.selectedDate
                fragment.selectedDate = date
                val calendarBinding = fragment.binding
                val calendarView: CalendarView = calendarBinding.calendarView
                // Both the old day and the new day are rebound, so the change shows on both cells.
                calendarView.notifyDateChanged(previousDate!!)
                calendarView.notifyDateChanged(date)
                val normal: SpringAnimationTypeNormal = SpringAnimationTypeNormal.SCALEXY
                // The clicked cell is animated, so view must be non-null here.
                SpringAnimator(normal, 200.0, 6.0, 0.9f, 1.0f).animate(view!!)
                val model: MainActivityViewModel = fragment.vm()
                // The chosen day is written as note dates are; the calendar note list (notes) follows it.
                val dateText: String = date.format(fragment.vm().getNoteDateFormat())
                model.searchText.value = dateText
            }
            2 -> {
                val fragment = owner as CalendarFragment
                val binding = argument as CalendarBinding
                // selectedDate must be set (the !! throws otherwise). The day is written in the
                // note-date format and the current time in the time_format_1 pattern, so the new
                // note opens with that day and the present time.
                val formatter = fragment.selectedDate!!.format(fragment.vm().getNoteDateFormat())
                val currentDateAndTime: String =
                    SimpleDateFormat(fragment.getString(R.string.time_format_1), Locale.getDefault()).format(Date())
                val intent = Intent(binding.root.context, CreateNoteActivity::class.java)
                // Both extras are keyed by string resources, and CreateNoteActivity has to read
                // them back with the same keys.
                intent.putExtra(fragment.getString(R.string.selected_date_key), formatter)
                intent.putExtra(fragment.getString(R.string.selected_time_key), currentDateAndTime)
                fragment.startActivity(intent)
            }
            else -> {
                // Any kind not listed above lands here, so owner must then be a BackupViewModel
                // and argument a RestoreBackupFragment.
                val viewModel = owner as BackupViewModel
                val sheet = argument as RestoreBackupFragment
                // The temp folder and everything in it is deleted; if it is absent, only the sheet
                // closes.
                if (viewModel.fileHelper.tempDir.exists()) {
                    viewModel.fileHelper.tempDir.deleteRecursively()
                }
                sheet.dismiss()
            }
        }
    }
}
