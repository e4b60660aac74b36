/*
 * Wraps an AppLanguageActivity as a no-argument function that, when called, restarts the app to
 * its main screen.
 */
package com.minetec.unrealnotepad.activity

import app.notes.ui.ViewUtils

internal class RegisterListenerAction(private val activity: AppLanguageActivity): Function0<Unit> {

    override fun invoke() { ViewUtils.restartToMain(activity) }
}
