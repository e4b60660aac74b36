/*
 * A no-argument callback that shows a short toast with the passcode_saved string each time it is
 * invoked.
 */
package com.minetec.unrealnotepad.activity

import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.R

/** A new passcode was stored after recovery: the user is told. */
class SetupNewPassCodeCallback(private val activity: BaseActivity) : () -> Unit {
    override fun invoke() = ViewUtils.showShortToast(activity, activity.getString(R.string.passcode_saved))
}
