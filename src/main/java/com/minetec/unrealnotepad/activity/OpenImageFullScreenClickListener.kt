/*
 * Handles full-screen image clicks: kind 0 toggles the activity's controls, and any other kind
 * goes back through its dispatcher.
 */
package com.minetec.unrealnotepad.activity

import android.view.View

class OpenImageFullScreenClickListener(private val activity: OpenImageFullScreenActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.toggleControls()
            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
