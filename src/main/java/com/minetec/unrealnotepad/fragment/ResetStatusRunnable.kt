/*
 * Resets the passcode screen: shows the forced message, clears the entered passcode and sets
 * passcodeEnabled back to true in the view model.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.PasscodeViewModel
import com.minetec.unrealnotepad.fragment.FragmentPasscodeBinding

class ResetStatusRunnable: Runnable {
    private val binding: FragmentPasscodeBinding
    private val fragment: PasscodeFragment
    private val viewModel: PasscodeViewModel

    constructor(binding: FragmentPasscodeBinding, fragment: PasscodeFragment, viewModel: PasscodeViewModel) {
        this.binding = binding
        this.fragment = fragment
        this.viewModel = viewModel
    }

    override fun run() {
        binding.messageText.text = fragment.getString(R.string.forced)
        binding.passcodeText.text = ""
        viewModel.passcodeEnabled = true
    }
}
