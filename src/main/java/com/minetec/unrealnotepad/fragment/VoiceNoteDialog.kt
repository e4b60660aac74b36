/*
 * Shows a bottom sheet for recording a titled voice note and passes the result to the host, which
 * must implement VoiceRecordListener. onAttach takes the host as listener, then onCreateView binds
 * the sheet's views, wires the keyboard callback and record button, and logs an analytics event.
 * onVisibilityChanged adjusts the sheet when the keyboard hides, and onDestroyView frees the
 * recorder if recording is still running. The lateinit fields are shared across these callbacks,
 * so each must be set before any method that reads it runs.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.media.MediaRecorder
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Chronometer
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import com.visualizer.amplitude.AudioRecordView

import app.layout.binding.RecordVoiceBinding

import listeners.NoteActionListener

import callbacks.VoiceRecordListener

import views.ViewFinder

import kotlinx.coroutines.Job

import org.json.JSONException

import java.io.File

class VoiceNoteDialog : BottomSheetDialogFragment(), NoteActionListener {

    /**
     * Cancelled in onDestroyView, but only when a recording is still running at that point.
     */
    var saveJob: Job? = null
    var audioFile: File? = null
    /**
     * Read when the keyboard hides, so it has to be assigned before then or the lateinit access
     * throws.
     */
    lateinit var bottomSheet: View
    /**
     * Used by onDestroyView only while isRecording is true, so it must be initialized before that
     * flag is set.
     */
    lateinit var mediaRecorder: MediaRecorder
    lateinit var listener: VoiceRecordListener
    lateinit var binding: RecordVoiceBinding

    // The tag the editor shows the sheet under, and the host that takes the recording.
    val TAG = "VoiceNoteDialog"
    val passPath get() = listener

    /**
     * Gates all teardown in onDestroyView; while false, the chronometer and recorder are left
     * untouched.
     */
    var isRecording = false
    var hasPendingSave = false

    override fun getTheme(): Int {
        return R.style.SheetDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement VoiceRecordListener fails here with ClassCastException,
        // before any view is created.
        listener = context as VoiceRecordListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setOnShowListener(BottomSheetShowListener(this, 5))
        val view = inflater.inflate(R.layout.record_voice, container, false)

        // Views are looked up one by one; missingId holds the id that failed
        var missingId = R.id.layoutCard
        if (ViewFinder.findChildViewById(view, R.id.layoutCard) as MaterialCardView? != null) {
            missingId = R.id.recordVoiceBar
            val recordView = ViewFinder.findChildViewById(view, R.id.recordVoiceBar) as AudioRecordView?
            if (recordView != null) {
                missingId = R.id.passcodeRecoveryHeader
                // The header only has to exist; it is not passed into the binding.
                if (ViewFinder.findChildViewById(view, R.id.passcodeRecoveryHeader) != null) {
                    missingId = R.id.recordVoiceAction
                    val actionButton = ViewFinder.findChildViewById(view, R.id.recordVoiceAction) as ImageView?
                    if (actionButton != null) {
                        missingId = R.id.recordVoiceLayout
                        val layout = ViewFinder.findChildViewById(view, R.id.recordVoiceLayout) as ConstraintLayout?
                        if (layout != null) {
                            missingId = R.id.recordVoiceChronometer
                            val chronometer = ViewFinder.findChildViewById(view, R.id.recordVoiceChronometer) as Chronometer?
                            if (chronometer != null) {
                                missingId = R.id.voiceNoteTitle
                                val voiceNoteTitle = ViewFinder.findChildViewById(view, R.id.voiceNoteTitle) as EditText?
                                if (voiceNoteTitle != null) {
                                    binding = RecordVoiceBinding(
                                        view as FrameLayout,
                                        recordView,
                                        actionButton,
                                        layout,
                                        chronometer,
                                        voiceNoteTitle
                                    )

                                    activity?.let {
                                        // Scoping the listener to viewLifecycleOwner ties keyboard
                                        // callbacks to the view's lifecycle rather than the
                                        // fragment's.
                                        KeyboardVisibilityEvent.setEventListener(it, viewLifecycleOwner, this)
                                    }

                                    binding.voiceNoteTitle.apply {
                                        // With a plain text raw input type, the Done action is
                                        // kept while the view still lets the title wrap onto
                                        // several lines.
                                        imeOptions = EditorInfo.IME_ACTION_DONE
                                        setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                                    }

                                    binding.actionButton.setOnClickListener(ClickHandler(1, this, binding))

                                    try {
                                        // The event is sent only when the analytics client exists
                                        // and the user has not opted out; a JSONException is
                                        // logged and the sheet still opens.
                                        MixpanelHelper.mixpanelApi?.takeIf {
                                            !it.hasOptedOutTracking()
                                        }?.track("Record Voice Sheet", null)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if one of the seven lookups fails. For example, if the chronometer is
        // absent, missingId is still recordVoiceChronometer and the message names that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        if (!isVisible) {
            // Moving focus to the layout takes it off the title once the keyboard closes.
            binding.layout.requestFocus()
            // A title that wraps to two or more lines makes the sheet taller, so the peek height
            // is raised to the sheet's current height to keep all of it in view.
            if (binding.voiceNoteTitle.lineCount > 1) {
                BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.height
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isRecording) {
            binding.chronometer.stop()
            try {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured,
                // such as when stopped right after starting; catching it lets the cancel, reset
                // and release below still run.
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            saveJob?.cancel(null)
            // Reset returns the recorder to its idle state before release frees its resources; the
            // recorder cannot be used after this.
            mediaRecorder.reset()
            mediaRecorder.release()
        }
    }
}
