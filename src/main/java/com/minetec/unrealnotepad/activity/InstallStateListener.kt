package com.minetec.unrealnotepad.activity

import com.google.android.play.core.install.zza
import install.InstallStatusListener

class InstallStateListener(
    private val activity: MainActivity,
) : InstallStatusListener {
    override fun onInstallStateChanged(state: zza) {
        val installStatus =
            state
                .a

        // Only install status 11 shows the update snackbar; other states are ignored.
        if (installStatus == 11) {
            activity
                .showUpdateSnackbar()
        }
    }
}
