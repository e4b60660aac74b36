/*
 * Builds the callback that receives the names in the new language. It launches renameFolders in
 * scope, pairing each new name with the old name captured earlier.
 */
package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the translated names and launches the folder rename in [scope].
 */
internal fun LanguageViewModel.translatedNamesHandler(
    scope: CoroutineScope,
    oldNote: String,
    oldHome: String,
    oldWork: String,
    onFinally: () -> Unit
): (String, String, String) -> Unit = { newNote: String, newHome: String, newWork: String ->

    scope.launch {
        // The launch returns at once, so renaming and onFinally run later in scope.
        renameFolders(
            oldNote,
            newNote,
            oldHome,
            newHome,
            oldWork,
            newWork,
            onFinally
        )
    }
}
