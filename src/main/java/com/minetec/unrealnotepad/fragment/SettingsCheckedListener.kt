/*
 * Saves the dark-mode switch state and restarts the app's main screen. Each toggle launches a
 * coroutine in the fragment's lifecycle scope that writes the choice through PrefManager, then on
 * the main thread finishes the current activity and starts MainActivity in a new task.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Intent
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.databinding.SettingsBinding
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Stores the dark-mode choice, then restarts MainActivity so the new mode takes effect. */
class SettingsCheckedListener(
    private val binding: SettingsBinding,
    private val fragment: SettingsFragmentHost,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.lifecycleScope.launch {
            PrefManager.instance.setMode(binding.root.context.applicationContext, isChecked)
            // This launch is reached only after setMode returns, so the new mode is stored before
            // the activity restarts.
            launch(Dispatchers.Main) {
                fragment.activity?.finish()
                fragment.apply {
                    val intent =
                        Intent(this@SettingsCheckedListener.binding.root.context, MainActivity::class.java)
                            .apply {
                                // CLEAR_TASK only works together with NEW_TASK; it clears the
                                // existing task so the new MainActivity is its root.
                                flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                    // Zero gives no enter animation; only the fade exit plays.
                    activity?.overridePendingTransition(0, R.anim.frag_fade_exit)
                    startActivity(intent)
                }
            }
        }
    }
}
