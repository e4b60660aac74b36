/*
 * Reacts to the fingerprint switch. Turning it off clears the setting at once. Turning it on first
 * checks weak biometric support, then either saves the setting or flips the switch back off.
 */
package com.minetec.unrealnotepad.activity

import android.widget.CompoundButton
import androidx.biometric.BiometricManager

class BiometricSwitchListener(
    private val activity: LockNotesActivity,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        activity.run {
            if (!isChecked) {
                viewModel.setUserFingerPrint(false)
                return
            }

            val biometricStatus =
                permissionHelper
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)

            // The preference is saved only when handleResultCode accepts the status code;
            // otherwise it stays as it was.
            if (viewModel.handleResultCode(biometricStatus)) {
                viewModel.setUserFingerPrint(true)
                return
            }

            // Switch back off without triggering this listener again
            binding.fingerprintSwitch.apply {
                setOnCheckedChangeListener(null)
                this.isChecked = false
                // Reattaching this same instance keeps later toggles handled after the silent
                // reset.
                setOnCheckedChangeListener(this@BiometricSwitchListener)
            }
        }
    }
}
