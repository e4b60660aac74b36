package com.minetec.unrealnotepad.activity

import utils.ViewUtils

internal class RegisterListenerAction(private val activity: AppLanguageActivity): Function0<Unit> {

    /**
     * Applies the chosen language to the stored activity when invoked.
     */
    override fun invoke() { ViewUtils.applyLanguageChange(activity) }
}
