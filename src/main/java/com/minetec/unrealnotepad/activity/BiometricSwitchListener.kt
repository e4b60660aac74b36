package com.minetec.unrealnotepad.activity

import android.widget.CompoundButton

/**
 * Reacts to the biometric lock switch on the lock notes screen.
 */
class BiometricSwitchListener(
    private val activity: LockNotesActivity,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        activity.run {
            // Turning the switch off always succeeds and needs no biometric check.
            if (!isChecked) {
                lockViewModel.setBiometricLock(false)
                return
            }

            val biometricStatus =
                biometricManager
                    .g()

            // Biometric lock is only saved when the status from the manager reports it as
            // available; otherwise the switch is reverted below.
            if (lockViewModel.isBiometricAvailable(biometricStatus)) {
                lockViewModel.setBiometricLock(true)
                return
            }

            // Switch back off without triggering this listener again
            binding.biometricSwitch.apply {
                setOnCheckedChangeListener(null)
                this.isChecked = false
                setOnCheckedChangeListener(this@BiometricSwitchListener)
            }
        }
    }
}
