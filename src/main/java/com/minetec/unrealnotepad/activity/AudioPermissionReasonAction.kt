package com.minetec.unrealnotepad.activity

import android.Manifest

/**
     * Callback invoked when the user positively acknowledges the audio
     * permission rationale; requests the record-audio permission.
     */
class AudioPermissionReasonAction(val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        // Only the RECORD_AUDIO permission is requested here.
        activity.audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
}
