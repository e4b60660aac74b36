/*
 * Reads the dialog recorder's amplitude, shows only positive readings on the bar, ignores read
 * failures, then waits 500 ms.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.RecordVoiceBinding
import kotlinx.coroutines.delay

internal suspend fun VoiceNoteDialog.recordAmplitudeSample(binding: RecordVoiceBinding) {
    try {
        val max = mediaRecorder.maxAmplitude
        if (max > 0) binding.bar.setAmplitude(max)
    } catch (e: Exception) {
    }
    delay(500)
}
