/*
 * Reads the sorting option once and passes it to onComplete on the main dispatcher.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

    suspend fun getSortingOptionCoroutine(
        model: AllNotesViewModel,
        onComplete: (Int) -> Unit
    ) {
        val option: Int = PrefManager.getSortingOptionFlow(model.context).first()
        // Switching to Main lets onComplete set LiveData values directly, since setValue requires
        // the main thread.
        withContext(Dispatchers.Main){
            onComplete.invoke(option)
        }
    }
