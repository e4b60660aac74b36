/*
 * Language picker screen that fills a vertical list with language names once the view model
 * reports the stored language index. Rows get the view model itself, so a pick goes back through
 * it. Taps on the badge open a confirmation bottom sheet, taps on the icon close the screen, and
 * the bound button gets its own listener. The registerListenerCallback property wraps this
 * activity in a RegisterListenerAction that restarts the app.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.OptionAdapter
import app.layout.binding.ImageRowBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.LanguageViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import dialogs.ConfirmSheetBinding
import org.json.JSONException
import app.notes.ui.ViewUtils.Companion.getThemeColor
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider

class AppLanguageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: ImageRowBinding by lazy(LazyThreadSafetyMode.NONE) { ImageRowBinding.inflate(layoutInflater) }
    internal val viewModel: LanguageViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[LanguageViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        (binding.glideRequests.b as MaterialButton).text = getString(R.string.con_waze)

        // The list is built only inside this callback, so the adapter never exists before
        // languageId holds the stored value.
        viewModel.getLanguageInt {

            viewModel.languageId = it

            binding.apply {

                list.apply {

                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    setHasFixedSize(true)

                    // Eighteen names in fixed order, the last being a literal. The colors passed
                    // are an accent, dark or light chosen by PreferenceProvider.isDarkMode, and
                    // the theme's surface color.
                    adapter = OptionAdapter(arrayOf(getString(R.string.ar_sa), getString(R.string.bn_bd), getString(R.string.de), getString(R.string.en_label), getString(R.string.es), getString(R.string.fa_ir), getString(R.string.fr_fr), getString(R.string.id), getString(R.string.in_rn), getString(R.string.it), getString(R.string.ja_jp), getString(R.string.ko), getString(R.string.ku_kn), getString(R.string.loct_format2), getString(R.string.zh_cn), getString(R.string.pt_br), getString(R.string.ru_rn), "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430 (Ukrainian)"),
                        viewModel, getColor(R.color.color_value_D1C1), getColor(if (PreferenceProvider.isDarkMode) R.color.dark else R.color.light), getThemeColor(R.attr.colorSurface))
                }
                // Badge and icon share this activity's onClick, which tells them apart by view id.
                badge.setOnClickListener(this@AppLanguageActivity)
                icon.setOnClickListener(this@AppLanguageActivity)
                (glideRequests.b as MaterialButton).setOnClickListener(SettingsOptionClickListener(this@AppLanguageActivity, 0))
            }
        }
        // Tracks only when the client exists and the user has not opted out; a JSONException is
        // printed, not rethrown.
        try { MixpanelHelper.mixpanelApi?.also { if (!it.hasOptedOutTracking()) { it.track("App Language Activity", null)} } }
        catch (e: JSONException) { e.printStackTrace() }
    }

    /**
     * Ids other than badge and icon are ignored.
     */
    override fun onClick(v: View?) { binding.apply {

        when (v?.id) { badge.id -> {

                val wBinding = ConfirmSheetBinding.inflate(layoutInflater)
                val webBottomSheet = BottomSheetDialog(this@AppLanguageActivity)

                // A new sheet and binding are created on every badge tap.
                webBottomSheet.setOnShowListener(DialogShowListener2(this@AppLanguageActivity, 0))

                wBinding.apply {

                    title.text = getString(R.string.con_ois)
                    message.text = getString(R.string.con_oiss)
                    confirmButton.text = getString(R.string.btn_text_settings_go_to_layout)
                    cancelButton.text = getString(R.string.con_cin)

                    webBottomSheet.setContentView(root)

                    // Confirming hands the sheet and this activity to ActionClickListener with
                    // action code 1; cancelling only dismisses.
                    confirmButton.setOnClickListener(ActionClickListener(webBottomSheet, this@AppLanguageActivity, 1))
                    cancelButton.setOnClickListener { _ -> webBottomSheet.dismiss() }
                }
                webBottomSheet.show()
            }
            icon.id -> { finish() } } } }

    /** Run once the language is stored and the folders renamed: restarts the app in the new language. */
    internal val registerListenerCallback: () -> Unit get() = RegisterListenerAction(this)

    companion object { const val defaultPosition = 0 }
}
