/*
 * Samples amplitude endlessly on the main dispatcher; only cancelling the calling coroutine, at
 * the delay, ends the loop.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.RecordVoiceBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VoiceNoteDialog.startRecordingLoop(binding: RecordVoiceBinding) {
    while (true) {
        withContext(Dispatchers.Main) {
            recordAmplitudeSample(binding)
        }
    }
}
