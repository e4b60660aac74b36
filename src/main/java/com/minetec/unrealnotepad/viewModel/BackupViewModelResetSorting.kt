/*
 * Saves folder sorting value 3 through PrefManager, then runs onComplete on the main thread;
 * throws if context is null.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BackupViewModel.resetSorting(onComplete: () -> Unit) {
        PrefManager.setFolderSorting(context!!, 3)
        withContext(Dispatchers.Main) {
            onComplete()
        }
}
