/*
 * Shows the bio_note_available string as a toast.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.helpers.showToast

internal fun FolderNotesViewModel.toast() {

    // Launched on Main so the toast is shown from the UI thread.
    viewModelScope.launch(Dispatchers.Main) {

        val noteText = context!!.getString(R.string.bio_note_available)

        showToast(context!!, noteText)
    }
}
