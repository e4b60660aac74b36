/*
 * Handles the Apply button of the text size screen. It stores the seek bar's current step through
 * PrefManager, then passes the activity to ViewUtils.restartToMain.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.databinding.ActivityTextSizeBinding
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.notes.ui.ViewUtils

class ApplySizeClickListener(private val binding: ActivityTextSizeBinding,
    private val activity: TextSizeActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.lifecycleScope.launch {
            PrefManager.setTextSize(activity.applicationContext, binding.textSizeSeekBar.progress)

            // This child coroutine is launched only after the preference write above has returned.
            // The restart itself runs on the main dispatcher.
            launch(Dispatchers.Main) {
                ViewUtils.restartToMain(activity)
            }
        }

    }

}
