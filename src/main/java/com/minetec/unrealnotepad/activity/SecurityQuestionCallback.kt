/*
 * Links the security-question recovery fragment back to the passcode flow: a verified answer
 * reopens passcode setup through the held PasscodeAuthCallback, and a new question and answer are
 * passed to activity.saveQA with a SaveQAListener holding that same callback.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.activity.PasscodeAuthCallback.Companion.showPasscodeSetup
import listeners.SecurityQuestionListener

class SecurityQuestionCallback(
    private val listener: PasscodeAuthCallback,
    private val activity: BaseActivity,
) : SecurityQuestionListener {
    override fun onAnswerVerified() {
        listener.showPasscodeSetup(activity)
    }

    override fun saveQA(question: String, answer: String?) {
        // save security question and answer
        SaveQAListener(listener, activity).also { saveCallback ->
            activity.saveQA(question, answer, saveCallback)
        }
    }
}
