/*
 * Stores the security question and then the answer in preferences on the IO dispatcher. After both
 * writes it runs onComplete on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel
            .saveQA(question: String, answer: String, onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        // Set the user's security question
        PrefManager
            .setSecurityQuestion(context!!, question)

        // Set the user's security answer
        PrefManager.setSecurityAnswer(context!!, answer)

        // Runs only after both preference writes have returned, so the caller can rely on the pair
        // being saved.
        withContext(Dispatchers.Main) {

            onComplete()

        }
    }

}
