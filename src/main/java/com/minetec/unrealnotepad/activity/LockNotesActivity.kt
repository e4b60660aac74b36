/*
 * Drives the notes lock settings screen: it shows either the passcode setup controls or the
 * fingerprint, change and turn-off controls, depending on whether a passcode is stored. It opens
 * passcode and security-question dialogs that call back into it. Setup goes question first, then
 * passcode: saving the question and answer opens the new-passcode dialog, and entering a passcode
 * stores it. A forgotten passcode leads to the question, and a correct answer to a new passcode.
 * When started with the biometric extra set, it reports OK after a passcode is entered and
 * CANCELED after the passcode is turned off.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.minetec.unrealnotepad.R
import androidx.biometric.BiometricManager
import com.minetec.unrealnotepad.entity.PasscodeState
import com.minetec.unrealnotepad.entity.SecurityQuestionState
import com.minetec.unrealnotepad.fragment.PassCodeRecoveryFragment
import com.minetec.unrealnotepad.fragment.PassCodeFragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.viewModel.LockNotesViewModel
import databinding.LockNotesBinding
import app.notes.ui.hide
import app.notes.ui.show
import listeners.PasscodeListener
import listeners.SecurityQuestionListener
import org.json.JSONException

class LockNotesActivity : BaseActivity(), View.OnClickListener, PasscodeListener,
    SecurityQuestionListener {

    val binding by lazy(LazyThreadSafetyMode.NONE) { LockNotesBinding.inflate(layoutInflater) }

    override fun onPasscodeEntered(passcode: String) {
        viewModel.setPassCode(passcode)
        // The OK result is set only when the screen was opened with the biometric extra; otherwise
        // the result is left as it was.
        if (viewModel.fingerprintEnabled) setResult(RESULT_OK)
    }

    override fun onSaveQA(question: String, answer: String?) {
        // A null answer is saved as an empty string.
        viewModel.saveQA(question, answer.orEmpty()) { showPasscodeDialog(PasscodeState.SETUP_NEW_PASSCODE) }
    }

    fun showPasscodeDialog(state: PasscodeState) {
        val dialog = PassCodeFragment()
        dialog.passcodeState = state
        dialog.callback = this
        dialog.show(supportFragmentManager, PassCodeFragment().tag)
    }

    fun showSecurityQuestionDialog(state: SecurityQuestionState) {
        val dialog = PassCodeRecoveryFragment()
        dialog.questionState = state
        dialog.recoveryPresenter = this
        dialog.show(supportFragmentManager, PassCodeRecoveryFragment().tag)
    }

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var permissionHelper: BiometricManager

    /**
     * Created on first access through ViewModelProvider, so it is kept across configuration
     * changes; the lazy without locking assumes access from the main thread only.
     */
    val viewModel: LockNotesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[LockNotesViewModel::class.java]
    }

    override fun onSetupPasscode() { showPasscodeDialog(PasscodeState.SETUP_NEW_PASSCODE) }

    override fun onTurnOffPasscode() {

        viewModel.turnOffPassCode {

            // The listener is detached while the switch is unchecked, so this change does not
            // reach it, then attached again.
            binding.fingerprintSwitch.run {

                setOnCheckedChangeListener(null)
                isChecked = false
                setOnCheckedChangeListener(biometricSwitchListener)
            }

            if (viewModel.fingerprintEnabled) setResult(RESULT_CANCELED)
        }
    }

    override fun onSetQuestion() { showSecurityQuestionDialog(SecurityQuestionState.SAVE_QUESTION) }

    override fun onAskQuestion() { showSecurityQuestionDialog(SecurityQuestionState.ASK_QUESTION) }

    override fun onDismissQuestion() { }

    /** Forgot passcode (on the change or turn-off sheet): the security question is asked. */
    override fun onForgotPasscode() = onAskQuestion()

    /** The security answer was right: a new passcode is set up. */
    override fun onAnswerVerified() = onSetupPasscode()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        permissionHelper = BiometricManager.from(this)

        // A missing extra means false, so no result code is ever set.
        viewModel.fingerprintEnabled = intent.getBooleanExtra(getString(R.string.action_open_activity_biometric), false)

        binding.run {

            PrefManager.getNotesPasscode(applicationContext).asLiveData().observe(this@LockNotesActivity, {

                // A blank or whitespace-only stored passcode counts as none, and only the setup
                // controls are shown.
                if (it.isNotBlank()) {

                    setupPasscode.hide()
                    setupPasscodeSubtitle.hide()
                    fingerPrintParent.show()
                    fingerprintSubtitle.show()
                    unlockChangeParent.show()
                }
                else {

                    fingerPrintParent.hide()
                    fingerprintSubtitle.hide()
                    unlockChangeParent.hide()
                    setupPasscode.show()
                    setupPasscodeSubtitle.show()
                }
            })
            viewModel.getUserFingerPrintBoolean { fingerprintSwitch.isChecked = it }
        }

        binding.run {

            backButton.setOnClickListener(this@LockNotesActivity)
            setupPasscode.setOnClickListener(this@LockNotesActivity)
            turnOffPasscode.setOnClickListener(this@LockNotesActivity)
            changePasscode.setOnClickListener(this@LockNotesActivity)
            fingerprintSwitch.setOnCheckedChangeListener(biometricSwitchListener)
        }

        try { MixpanelHelper.trackEvent("Create / Update Lock Activity") }
        catch (e: JSONException) { e.printStackTrace() }
    }

    /**
     * Created during construction, before onCreate runs, so it is ready when onCreate attaches it
     * and when it is reattached after the passcode is turned off.
     */
    val biometricSwitchListener = BiometricSwitchListener(this)

    override fun onClick(v: View?) {

        binding.run {

            when (v?.id) {

                backButton.id -> finish()
                // Setup starts with the security question, not the passcode; a null view matches
                // no branch.
                setupPasscode.id -> showSecurityQuestionDialog(SecurityQuestionState.SAVE_QUESTION)
                turnOffPasscode.id -> showPasscodeDialog(PasscodeState.TURN_OFF_PASSCODE)
                changePasscode.id -> showPasscodeDialog(PasscodeState.CHANGE_PASSCODE)
            }
        }
    }

    companion object { const val DEFAULT_STATE = 0 }
}
