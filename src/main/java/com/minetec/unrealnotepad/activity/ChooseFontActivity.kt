/*
 * Shows a one-column list of fonts and saves the one picked. onCreate inflates the layout, gives
 * three views their own ChooseFontClickListener told apart by an integer code, and fills the list
 * once the view model delivers the fonts. registerListenerStep stores viewModel.fontId in
 * preferences and then rebuilds the activity on the main thread.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.home.OptionAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.ItemDecoration
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.viewModel.LanguageViewModel
import app.layout.binding.PreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notes.ui.ViewUtils.Companion.getThemeColor

class ChooseFontActivity : BaseActivity() {
    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so this must first be read from one
     * thread only.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[LanguageViewModel::class.java]
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        PreviewBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access to binding inflates the layout here.
        setContentView(binding.root)

        binding.apply {
            text.b.text = getString(R.string.pref_choose_font_title)
            choose.setOnClickListener(ChooseFontClickListener(this@ChooseFontActivity, 1))
            describe.setOnClickListener(ChooseFontClickListener(this@ChooseFontActivity, 2))
            text.b.setOnClickListener(ChooseFontClickListener(this@ChooseFontActivity, 0))
        }

        binding.apply {
            list.addItemDecoration(ItemDecoration(this@ChooseFontActivity, R.dimen.pref_vertical_spacing))

            // A span count of 1 with vertical orientation gives a single column.
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL).also {
                list.layoutManager = it
                list.setHasFixedSize(true)
            }

            // The adapter is set only inside this callback, so the list stays empty until the font
            // list arrives.
            viewModel.getFontList {
                list.adapter = OptionAdapter(
                    viewModel,
                    getColor(R.color.tabTextColorSelected),
                    getThemeColor(R.attr.colorAccent),
                    getThemeColor(R.attr.colorSurface),
                    it
                )
            }
        }

        // The event fires on every onCreate, including after each recreate.
        MixpanelHelper.trackEvent("Choose Font Activity")
    }

    // Saves the selected font, then refreshes the screen on the main thread.
    internal suspend fun registerListenerStep() {
        PrefManager.setFontChosen(this@ChooseFontActivity, viewModel.fontId)
        registerListenerDone()
    }

    internal suspend fun registerListenerDone() {
        // recreate is switched to the main thread because the suspend caller may run on another
        // dispatcher.
        withContext(Dispatchers.Main) {
            recreate()
        }
    }
}
