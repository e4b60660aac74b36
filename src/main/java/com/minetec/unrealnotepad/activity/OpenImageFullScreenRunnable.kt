/*
 * Toggles the full-screen image activity's controls each time it is run.
 */
package com.minetec.unrealnotepad.activity

class OpenImageFullScreenRunnable(private val activity: OpenImageFullScreenActivity) : Runnable {
    override fun run() {
        activity.toggleControls()
    }
}
