/*
 * Acts as the system back: the dispatcher runs any registered back callbacks before the activity
 * finishes, and kind does not change this.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import androidx.activity.ComponentActivity

/**
 * The back button of the full-screen video (kind 4): leaves the screen as the system back does.
 */
class ClickListener(private val activity: ComponentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
