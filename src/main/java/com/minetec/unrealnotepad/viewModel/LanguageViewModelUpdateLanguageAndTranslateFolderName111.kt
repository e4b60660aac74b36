package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Saves the clicked language, then asks for the folder names in the newly
 * saved language, passing a Lambda to handle the result.
 */
internal suspend fun LanguageViewModel.saveLanguageAndTranslate(
    scope: CoroutineScope,
    clickedLanguage: Int,
    oldNote: String,
    oldHome: String,
    oldWork: String,
    onFinally: () -> Unit
) {
    // 1. Save Preference
    PrefManager.setLanguageInt(context!!.applicationContext, clickedLanguage)

    // 2. Get Language ID
    val languageId = PrefManager.getPreferenceFlow2(context = context!!.applicationContext).first()

    // 3. Call the Helper, passing a Lambda for what to do next
    LanguageViewModel.getLanguageNames(
        this,
        languageId,
        translatedNamesHandler(scope, oldNote, oldHome, oldWork, onFinally)
    )
}
