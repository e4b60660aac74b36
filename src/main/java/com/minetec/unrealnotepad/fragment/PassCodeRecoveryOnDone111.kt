/*
 * Checks a recovery answer against the security answer stored in the app's DataStore. A match
 * removes the current password through the fragment's recoveryPresenter and starts passcode
 * creation; a mismatch shows a short incorrect-answer toast. The stored answer is returned in both
 * cases.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.toSecurityAnswer

import app.layout.binding.PassCodeRecoveryBinding
import app.notes.ui.ViewUtils

import kotlinx.coroutines.flow.first

internal suspend fun passCodeRecoveryOnDone111(
    context: Context,
    answer: String,
    passCodeRecoveryFragment: PassCodeRecoveryFragment,
    binding: PassCodeRecoveryBinding,
): String {
    val securityAnswer = context.applicationContext.dataStore.data.toSecurityAnswer().first()
    // The comparison is exact and case-sensitive, so "Blue" does not match "blue".
    if(answer == securityAnswer) {
        // If recoveryPresenter is null, the removal is skipped but createPassCode still runs.
        passCodeRecoveryFragment.recoveryPresenter?.removeCurrentPasswordAndCreateNew()
        passCodeRecoveryFragment.createPassCode()
    } else binding.root.context.let {
        ViewUtils.showShortToast(it, passCodeRecoveryFragment.getString(R.string.incorrect_answer))
    }
    return securityAnswer
}
