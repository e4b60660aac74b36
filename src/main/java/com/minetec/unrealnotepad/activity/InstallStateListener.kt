/*
 * Listens for in-app update install state changes and asks MainActivity to remind the user to
 * update.
 */
package com.minetec.unrealnotepad.activity

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class InstallStateListener(
    private val activity: MainActivity,
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        val installStatus =
            state
                .installStatus()

        // Only status 11 triggers the reminder; every other status is ignored.
        if (installStatus == 11) {
            activity
                .remindToUpdate()
        }
    }
}
