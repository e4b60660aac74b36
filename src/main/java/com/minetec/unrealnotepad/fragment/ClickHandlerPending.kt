package com.minetec.unrealnotepad.fragment

// Out of the build (build-excluded.txt): the kinds of ClickHandler.onClick whose classes are not in the
// build yet (1 RecordVoiceFragment + CreateNoteActivity, 2 CreateNoteActivity,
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
            1 -> {
                val fragment = owner as RecordVoiceFragment
                val binding = argument as RecordVoiceBinding
                if (!fragment.isRecording) {
                    binding.recordButton.setImageResource(R.drawable.ic_stop)
                    val fragmentBinding = fragment.binding

                    // Resetting base to now makes the chronometer count from zero for this take.
                    fragmentBinding.chronometer.base = SystemClock.elapsedRealtime()
                    fragmentBinding.chronometer.start()

                    val root = fragmentBinding.root
                    val recorder =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            MediaRecorder(root.context)
                        } else {
                            MediaRecorder()
                        }
                    // MediaRecorder requires this order: source, then format, then encoder and its
                    // settings, then output file, then prepare and start.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    // 705600 bps matches 44100 Hz × 16 bits × 1 channel, the uncompressed mono
                    // rate, used here as the AAC target.
                    recorder.setAudioEncodingBitRate(705600)
                    recorder.setAudioSamplingRate(44100)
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
                    // The file name is the current epoch milliseconds plus the audio extension,
                    // such as 1700000000000 followed by that suffix, so takes started in different
                    // milliseconds do not collide.
                    val createFileName: String =
                        System.currentTimeMillis().toString() + root.context.getString(R.string.audio_ext)
                    val audioFile = File(getRecordingDir.absolutePath, createFileName)
                    fragment.audioFile = audioFile
                    // The output file is set only if the directory exists or can be made;
                    // otherwise prepare fails and the catch below handles it.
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
                    // Either exception dismisses the sheet, but the timer job and recording flags
                    // below are still set afterward.
                    try {
                        fragment.mediaRecorder.prepare()
                        fragment.mediaRecorder.start()
                    } catch (e: IOException) {
                        ViewUtils.showErrorToast(root.context, fragment.getString(R.string.audio_recording_failed))
                        fragment.dismissAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                        ViewUtils.showErrorToast(root.context, fragment.getString(R.string.audio_recording_failed))
                        fragment.dismissAllowingStateLoss()
                    }
                    fragment.saveJob = fragment.lifecycleScope.launch {
                        fragment.runRecordingTimer(fragmentBinding)
                    }
                    fragment.hasPendingSave = true
                    fragment.isRecording = true
                } else {
                    val fragmentBinding = fragment.binding
                    fragmentBinding.chronometer.stop()
                    // stop() throws RuntimeException when no valid audio was captured, such as a
                    // very short take; the recorder is still reset and released after that.
                    try {
                        fragment.mediaRecorder.stop()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }
                    // The timer job is cancelled before release, so it cannot use the recorder
                    // after it is freed.
                    fragment.saveJob?.cancel()
                    fragment.mediaRecorder.reset()
                    fragment.mediaRecorder.release()

                    val localAudioFile = fragment.audioFile
                    if (localAudioFile != null) {
                        val h = fragment.passPath
                        val currentBinding = fragment.binding
                        val s = currentBinding.titleInput.text.toString()
                        val s2 = localAudioFile.absolutePath
                        h as CreateNoteActivity
                        if (h.contentView != null) {
                            // The new item goes just after the view that was stored; contentView
                            // is then cleared so the next recording is appended at index 0
                            // instead.
                            val indexOfView = h.headerFragment().itemsContainer.indexOfChild(h.contentView) + 1
                            h.addTextItem(true, indexOfView, s, s2, true, false)
                            h.contentView = null
                        } else {
                            h.addTextItem(false, 0, s, s2, true, false)
                        }
                    }

                    fragment.hasPendingSave = false
                    fragment.dismiss()
                }
            }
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
