package com.minetec.unrealnotepad.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.NoteSettingViewModel
import app.layout.binding.SwitchRowBinding
import org.json.JSONException
import ui.ViewUtils

/**
 * Settings screen with two switches, one for showing the note body and one for showing the date
 * and time.
 */
class NotesSettingsActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { SwitchRowBinding.inflate(layoutInflater) }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[NoteSettingViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val binding = binding

        // The stored values are applied before the listeners are attached, so filling in the
        // switches never fires a change handler.
        viewModel.getShowNoteBody { binding.toggleSecond.isChecked = it }
        viewModel.getShowDateTime { binding.toggleFirst.isChecked = it }

        // The second argument picks the setting a switch writes: 0 is the note body, 1 is the date
        // and time.
        binding.toggleSecond.setOnCheckedChangeListener(SwitchCheckListener(this, 0))
        binding.toggleFirst.setOnCheckedChangeListener(SwitchCheckListener(this, 1))

        ViewUtils.registerBackAction(this) { finish() }

        binding.icon.setOnClickListener(ClickListener(this, 3))

        try {
            // Report this screen to analytics
            val mixPanel = MixpanelHelper.mixpanel
            // Nothing is reported while the analytics instance is missing or e() returns true.
            if (mixPanel != null && !mixPanel.e()) {

                mixPanel.i("Notes Settings Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
