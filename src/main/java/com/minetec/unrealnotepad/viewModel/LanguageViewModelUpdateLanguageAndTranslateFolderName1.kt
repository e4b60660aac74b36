package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * STEP 1: INITIALIZE
 * Reads the saved language ID and asks for the folder names in that language.
 */
internal suspend fun LanguageViewModel.startLanguageUpdate(
    scope: CoroutineScope,
    clickedLanguage: Int,
    onFinally: () -> Unit
) {
    // Get the language ID that is saved before the switch
    val languageId = PrefManager.getPreferenceFlow2(context!!.applicationContext).first()

    // Call the helper, passing a Lambda for what to do next
    LanguageViewModel.getLanguageNames(
        this,
        languageId,
        currentNamesHandler(scope, clickedLanguage, onFinally)
    )
}
