/*
 * Shows a notes settings screen with two switches. The view model supplies each switch's starting
 * state: toggleSecond follows the note-body setting and toggleFirst the date/time setting. Each
 * switch then gets a SettingsSwitchListener keyed 0 or 1. Back press finishes the activity, and
 * the icon gets an option listener keyed 3. The screen view is sent to Mixpanel.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.NoteSettingViewModel
import app.layout.binding.SwitchRowBinding
import org.json.JSONException
import app.notes.ui.ViewUtils

class NotesSettingsActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { SwitchRowBinding.inflate(layoutInflater) }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[NoteSettingViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The local copy lets the lambdas below capture the inflated binding directly instead of
        // reading the lazy delegate each time.
        val binding = binding

        // If these callbacks run after the listeners below are attached, setting isChecked also
        // fires those listeners.
        viewModel.getShowNoteBody { binding.toggleSecond.isChecked = it }
        viewModel.getShowDateTime { binding.toggleFirst.isChecked = it }

        binding.toggleSecond.setOnCheckedChangeListener(SettingsSwitchListener(this, 0))
        binding.toggleFirst.setOnCheckedChangeListener(SettingsSwitchListener(this, 1))

        ViewUtils.addBackPressCallback(this) { finish() }

        binding.icon.setOnClickListener(SettingsOptionClickListener(this, 3))

        // A JSONException from tracking is printed and ignored, so analytics can never stop the
        // screen from opening.
        try {
            // Report this screen to analytics
            val mixPanel = MixpanelHelper.mixpanelApi
            // Nothing is reported while the analytics instance is missing or tracking is opted out.
            if (mixPanel != null && !mixPanel.hasOptedOutTracking()) {

                mixPanel.track("Notes Settings Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
