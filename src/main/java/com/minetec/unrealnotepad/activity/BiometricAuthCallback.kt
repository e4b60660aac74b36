/*
 * Adapts BiometricPrompt results to two plain lambdas, calling the success lambda on success and
 * the cancel lambda for one error code.
 */
package com.minetec.unrealnotepad.activity

import androidx.biometric.BiometricPrompt

class BiometricAuthCallback(
    private val successCallback: () -> Unit,
    private val cancelCallback: () -> Unit,
) :
    BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            // Only error code 13 reaches the cancel lambda; every other error is ignored and
            // neither lambda runs.
            13 -> cancelCallback()
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        successCallback()
    }
}
