/*
 * Reads the saved language ID once and hands it to onComplete.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.flow.first

internal suspend fun LanguageViewModel.readLanguageInt(onComplete: (languageId: Int) -> Unit) {
    // first() takes only the current stored value and stops collecting the flow.
    val savedLanguageId = PrefManager.getPreferenceFlow2(context = context!!).first()
    onComplete(savedLanguageId)
}
