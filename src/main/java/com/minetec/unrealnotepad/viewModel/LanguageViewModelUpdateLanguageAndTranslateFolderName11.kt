package com.minetec.unrealnotepad.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the current folder names and launches the language change in [scope].
 */
internal fun LanguageViewModel.currentNamesHandler(
    scope: CoroutineScope,
    clickedLanguage: Int,
    onFinally: () -> Unit
): (String, String, String) -> Unit = { oldNote: String, oldHome: String, oldWork: String ->

    scope.launch {
        // Passing this makes the later rename coroutine a child of this launched job rather than
        // of the outer scope.
        saveLanguageAndTranslate(
            this,
            clickedLanguage,
            oldNote,
            oldHome,
            oldWork,
            onFinally
        )
    }
}
