/*
 * Lets the user pick one of five text size steps (0 to 4) on a seek bar, previews each step on a
 * sample text view, and saves it through ApplySizeClickListener. Before super.onCreate, the stored
 * night mode and text size steps choose themes, and the code blocks until both preferences are
 * read. Once the layout is set, a coroutine loads the stored step into the seek bar and into the
 * textSize field. onProgressChanged compares against that field to enable Apply. Back opens
 * SettingsActivity and finishes this screen.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.databinding.ActivityTextSizeBinding
import com.minetec.unrealnotepad.helpers.PrefManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TextSizeActivity : BaseActivity() {
    private lateinit var binding: ActivityTextSizeBinding
    /**
     * Stored step that the seek bar is compared against. It starts at 2 and is replaced once the
     * preference has loaded.
     */
    private var textSize = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate inflates anything, so runBlocking waits on
        // both preference flows on the calling thread. The text size style is set after the light
        // or dark theme.
        runBlocking {
             val nightModeState = PrefManager.getMode(applicationContext).first()
            when (nightModeState) {
                false -> setTheme(R.style.LightAppTheme)
                true -> setTheme(R.style.DarkAppTheme)
            }
            val textSize = PrefManager.getTextSize(applicationContext).first()
            // A stored value outside 0..4 matches no branch and sets no size style.
            when (textSize) {
                0 -> setTheme(R.style.textSize0)
                1 -> setTheme(R.style.textSize1)
                2 -> setTheme(R.style.textSize2)
                3 -> setTheme(R.style.textSize3)
                4 -> setTheme(R.style.textSize4)
            }

        }
        super.onCreate(savedInstanceState)
        binding = ActivityTextSizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.textSizeGoBack.setOnClickListener {
            Intent(this, SettingsActivity::class.java).apply {
                startActivity(this)
                finish()
            }
        }

        binding.textSizeApplySettings.setOnClickListener(ApplySizeClickListener(binding, this))


        binding.textSizeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progresValue: Int, fromUser: Boolean) {
                // Apply is enabled only while the step differs from the stored one.
                binding.textSizeApplySettings.isEnabled = progresValue != textSize
                // Alpha follows the enabled state: full opacity when enabled, 0.4 when dimmed.
                binding.textSizeApplySettings.alpha = if (progresValue != textSize) 1f else 0.4f
                val resource = getResources()
                val dm = resource.displayMetrics
                // Each step maps to a size in sp, which is converted to pixels using the current
                // display metrics. For example, step 2 is 19 sp, which becomes 38 px at a scaled
                // density of 2. Progress outside 0..4 leaves the preview unchanged.
                when (progresValue) {
                    0 -> setPreviewTextSize(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.5f, dm)
                    )
                    1 -> setPreviewTextSize(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.3f, dm)
                    )
                    2 -> setPreviewTextSize(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19f, dm)
                    )
                    3 -> setPreviewTextSize(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.6f, dm)
                    )
                    4 -> setPreviewTextSize(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22.2f, dm)
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })


        lifecycleScope.launch {
            val textSize = PrefManager.getTextSize(applicationContext).first()
            launch(Dispatchers.Main) {
                // Setting progress may fire onProgressChanged while textSize still holds its old
                // value. That could enable Apply, so the lines below reset it to disabled after
                // textSize is updated.
                binding.textSizeSeekBar.progress = textSize
                this@TextSizeActivity.textSize = textSize
                // Apply starts dimmed and disabled; moving the seek bar off the stored step enables it.
                binding.textSizeApplySettings.isEnabled = false
                binding.textSizeApplySettings.alpha = 0.4f
            }
        }

    }

    // size is given in pixels
    private fun setPreviewTextSize(size: Float) {
        // COMPLEX_UNIT_PX keeps the value, which is already in pixels, from being scaled a second
        // time.
        binding.textSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

}
