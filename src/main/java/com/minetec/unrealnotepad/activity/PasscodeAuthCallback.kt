/*
 * Drives the passcode flow for a BaseActivity: a verified passcode runs the given callback, a new
 * passcode is saved through activity.setPassCode, and a forgotten passcode opens the recovery
 * fragment at the security question. Recovery goes through SecurityQuestionCallback, which keeps
 * this object. Once the answer is verified it calls showPasscodeSetup, which opens
 * PassCodeFragment in setup mode with this same object as listener. The new passcode therefore
 * comes back to setupNewPassCode here.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.entity.PasscodeState
import com.minetec.unrealnotepad.entity.SecurityQuestionState
import com.minetec.unrealnotepad.fragment.PassCodeRecoveryFragment
import com.minetec.unrealnotepad.fragment.PassCodeFragment
import listeners.PasscodeListener

class PasscodeAuthCallback(
    private val activity: BaseActivity,
    private val callback: () -> Unit,
) : PasscodeListener {
    companion object {
        /**
         * Declared as an extension on this class so the receiver, not the activity argument,
         * becomes the fragment's listener; the activity only supplies the fragment manager.
         */
        @JvmStatic
        fun PasscodeAuthCallback.showPasscodeSetup(activity: BaseActivity) {
            with(
                PassCodeFragment.newInstance(
                    PasscodeState.SETUP_NEW_PASSCODE,
                    this@showPasscodeSetup
                )
            ) {
                // Shown with an empty tag, so the fragment cannot later be found by a distinct
                // tag.
                show(activity.supportFragmentManager, "")
            }
        }
    }

    /**
     * Cancelling or closing does nothing here, and the callback is not run.
     */
    override fun onCancelled() {}
    override fun onClosed() {}

    override fun setupNewPassCode(passcode: String) {
        // save the new passcode
        SetupNewPassCodeCallback(activity).also { setupCallback ->
            activity.setPassCode(passcode, setupCallback)
        }
    }

    override fun forgotPassCode() {
        SecurityQuestionCallback(this, activity).also { listener ->
            with(
                PassCodeRecoveryFragment.newInstance(
                    SecurityQuestionState.ASK_QUESTION,
                    listener
                )
            ) {
                // The qualified this is required because inside with the receiver is the fragment,
                // whose own activity property would otherwise be used.
                show(this@PasscodeAuthCallback.activity.supportFragmentManager, "")
            }
        }
    }

    override fun onPassCodeVerified() {
        callback()
    }
}
