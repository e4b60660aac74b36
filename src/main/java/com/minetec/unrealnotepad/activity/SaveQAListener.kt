/*
 * A no-argument callback that, when invoked, calls the listener's showPasscodeSetup extension with
 * the activity held here.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.activity.PasscodeAuthCallback.Companion.showPasscodeSetup

/** The security question and answer are stored: the passcode is set up next. */
class SaveQAListener(private val listener: PasscodeAuthCallback, private val activity: BaseActivity) : () -> Unit {
    override fun invoke() = listener.showPasscodeSetup(activity)
}
