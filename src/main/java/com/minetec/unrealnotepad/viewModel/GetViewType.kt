/*
 * Reads the stored view type once and passes it to onComplete.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal fun FolderNotesViewModel.getViewType(onComplete: (viewType: Int) -> Unit) {

    // No dispatcher is given, so this runs on viewModelScope's main dispatcher and onComplete is
    // called without switching context.
    viewModelScope.launch {

        PrefManager
            .getViewType(context!!)
            .first()
            .also {
                onComplete.invoke(it)
            }
    }

}
