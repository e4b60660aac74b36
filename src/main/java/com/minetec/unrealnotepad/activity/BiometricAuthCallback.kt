package com.minetec.unrealnotepad.activity

import auth.BiometricResult

class BiometricAuthCallback(
    private val successCallback: () -> Unit,
    private val cancelCallback: () -> Unit,
) :
    android.support.v4.media.session.h_2() {

    /**
     * Only error code 13 reaches the cancel callback. Every other error is ignored.
     */
    override fun C(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            13 -> cancelCallback()
        }
    }

    override fun D(result: BiometricResult) {
        successCallback()
    }
}
