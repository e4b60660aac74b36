/*
 * Settings screen for the app's theme mode and font. On creation it checks the radio button for
 * the stored mode, asks a font provider for a downloadable font on API 26 and later, and passes
 * later radio-group changes to AppearanceRadioListener. Clicks on cards and labels check one of
 * the radio buttons. A network LiveData keeps viewModel.fingerprintEnabled current, and that flag
 * decides whether the font option opens ChooseFontActivity or shows a no-internet toast.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.lifecycle.ViewModelProvider

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.NetworkWatcher
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.SettingsViewModel

import app.notes.ui.hide
import app.notes.ui.ViewUtils.Companion.showShortToast
import app.layout.binding.OptionsBinding

import kotlin.LazyThreadSafetyMode

import org.json.JSONException

class AppearanceActivity : BaseActivity(), View.OnClickListener {
    /**
     * lazy with NONE skips locking, so binding must only be read from one thread, and its first
     * read in onCreate inflates the layout.
     */
    private val binding: OptionsBinding by lazy(LazyThreadSafetyMode.NONE) {
        OptionsBinding.inflate(layoutInflater)
    }

    val viewModel: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)
            .get(SettingsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // load mode
        viewModel.getMode {
            // Mode 0 checks radioSecond and sets isDarkMode from the current configuration: it
            // becomes true only when the uiMode night bits equal UI_MODE_NIGHT_YES. Modes 1 and 2
            // check radioFirst and radioThird, and any other value leaves every radio unchecked.
            when (it) {
                0 -> {
                    binding.radioSecond.isChecked = true
                    PreferenceProvider.isDarkMode =
                        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                }
                1 -> {
                    binding.radioFirst.isChecked = true
                }
                2 -> {
                    binding.radioThird.isChecked = true
                }
            }
        }

        // downloadable fonts are only requested on API 26+, otherwise the font option is hidden
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val fontRequest = FontRequest(
                getString(R.string.font_provider_authority),
                getString(R.string.font_provider_package),
                getString(R.string.font_provider_query),
                R.array.font_provider_certs
            )
            // The result is delivered on the main looper through this Handler, so the callback
            // runs on the thread that owns binding's views.
            FontsContractCompat.requestFont(
                this,
                fontRequest,
                AppearanceFontCallback(binding, this),
                Handler(Looper.getMainLooper())
            )
        } else {
            binding.fontsParent.hide()
        }

        binding.run {
            // on back icon click
            icon.setOnClickListener(this@AppearanceActivity)
            // on card click
            cardThird.setOnClickListener(this@AppearanceActivity)
            cardFirst.setOnClickListener(this@AppearanceActivity)
            radioThirdCard.setOnClickListener(this@AppearanceActivity)
            // on title click
            label.setOnClickListener(this@AppearanceActivity)
            title.setOnClickListener(this@AppearanceActivity)
            fontsParent.setOnClickListener(this@AppearanceActivity)
            labelThird.setOnClickListener(this@AppearanceActivity)
        }

        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed;
        // until the first value arrives, fingerprintEnabled keeps the view model's current value.
        NetworkWatcher.getInstance(application).watchNetwork().observe(this) {
            viewModel.fingerprintEnabled = it
        }

        // Attached after the stored mode is shown, so if getMode answers synchronously, that first
        // check does not reach this listener.
        binding.radioGroup.setOnCheckedChangeListener(AppearanceRadioListener(binding, this))

        MixpanelHelper.mixpanelApi?.let {
            // The event is skipped when tracking is opted out. A JSONException is only printed, so the
            // screen still opens.
            if (it.hasOptedOutTracking().not()) {
                try {
                    it.track("Appearance Activity", null)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (view?.id) {
            binding.radioThirdCard.id, binding.labelThird.id ->
                binding.radioThird.isChecked = true
            // cardThird and label both select radioSecond, while radioThird is reached only
            // through radioThirdCard and labelThird.
            binding.cardThird.id, binding.label.id ->
                binding.radioSecond.isChecked = true
            binding.cardFirst.id, binding.title.id ->
                binding.radioFirst.isChecked = true
            binding.icon.id -> finish()
            binding.fontsParent.id -> {
                if (viewModel.fingerprintEnabled)
                    startActivity(
                        Intent(this@AppearanceActivity, ChooseFontActivity::class.java)
                    )
                else
                    showShortToast(getString(R.string.settings_fonts_no_internet))
            }
        }
    }
}
