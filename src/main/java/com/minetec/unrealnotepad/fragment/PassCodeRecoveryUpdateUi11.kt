/*
 * Shows the stored security question in questionView. It takes the first value that
 * toSecurityQuestion emits and appends a question mark, so "Pet name" is shown as "Pet name?".
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context

import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.toSecurityQuestion

import app.layout.binding.PassCodeRecoveryBinding

import kotlinx.coroutines.flow.first

internal suspend fun passCodeRecoveryUpdateUi11(
    context: Context,
    binding: PassCodeRecoveryBinding,
) {
    binding.questionView.text = context.applicationContext.dataStore.data.toSecurityQuestion()
        .first()
        .plus("?")
}
