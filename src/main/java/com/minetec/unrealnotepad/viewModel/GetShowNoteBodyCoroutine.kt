/*
 * Reads the show-note-body preference once and delivers it to the callback on the main dispatcher.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

    suspend fun getShowNoteBodyCoroutine(
        model: AllNotesViewModel,
        callback: (Boolean) -> Unit
    ) {
        val show: Boolean = PrefManager.getShowNoteBodyFlow(model.context).first()
        // The read may finish on any dispatcher, so the callback is moved to Dispatchers.Main
        // before it runs.
        withContext(Dispatchers.Main){
            callback.invoke(show)
        }
    }
