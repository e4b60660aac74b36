package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Stores the chosen sort order, then runs the callback on the main thread.
internal suspend fun AllNotesViewModel.setSortingOption(option: Int, onComplete: () -> Unit) {
    // The preference is written on the caller's dispatcher; only the callback is switched to Main.
    PrefManager.setNotesSorting(context, option)
    // Runs after the write returns, so the callback can reread the stored sort order.
    withContext(Dispatchers.Main) { onComplete() }
}
