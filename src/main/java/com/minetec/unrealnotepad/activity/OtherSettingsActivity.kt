/*
 * Shows two settings switches and fills their state from the view model before it attaches change
 * listeners. It then wires back press to finish and the close button to a shared settings
 * listener, and finally logs a tracking event.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import binding.OtherSettingsBinding
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.OtherSettingsViewModel
import org.json.JSONException
import app.notes.ui.ViewUtils

class OtherSettingsActivity : BaseActivity() {

    /**
     * NONE mode skips locking; inflation happens on first access, which is setContentView in
     * onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { OtherSettingsBinding.inflate(layoutInflater) }
    val viewModel: OtherSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[OtherSettingsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // The switches are filled through setChecked callbacks before the change listeners below
        // are attached, so a callback that runs right away does not trigger them.
        viewModel.getShowCalendar(binding.showCalendarSwitch::setChecked)
        viewModel.getLaunchInFolders(binding.launchInFoldersSwitch::setChecked)

        // Codes 0 and 1 tell the shared check listener which switch changed.
        binding.showCalendarSwitch.setOnCheckedChangeListener(OtherSettingsCheckListener(this, 0))
        binding.launchInFoldersSwitch.setOnCheckedChangeListener(OtherSettingsCheckListener(this, 1))
        ViewUtils.addBackPressCallback(this, this::finish)

        // Code 5 selects the close behaviour inside SettingsOptionClickListener, not a direct
        // finish.
        binding.closeButton.setOnClickListener(SettingsOptionClickListener(this, 5))

        try {
            // Skipped when the helper has no instance or tracking is opted out; a JSONException from track() is
            // printed and never stops onCreate.
            MixpanelHelper.mixpanelApi?.takeIf { !it.hasOptedOutTracking() }?.track("Other Settings Activity", null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
