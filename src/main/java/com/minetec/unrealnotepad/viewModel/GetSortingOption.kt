/*
 * Reads the stored folder-notes sorting option once on the IO dispatcher and hands it to
 * onComplete on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun FolderNotesViewModel.getSortingOption(onComplete: (option: Int) -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        // first() suspends until the flow emits, then stops collecting, so later changes to the
        // setting are not delivered.
        val option = PrefManager
            .getFolderNotesSorting(context!!)
            .first()

        withContext(Dispatchers.Main) {
            onComplete.invoke(option)
        }
    }

}
