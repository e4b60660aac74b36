/*
 * Shows one image file full screen. The file path and a GIF flag come from intent extras. Glide
 * fits the file into the photo view: animated for GIFs, cross-faded over 150 ms as a bitmap
 * otherwise. Back and share buttons sit over the image. The photo's click listener and a runnable
 * posted 2 s after start both get this activity. toggleControls fades the buttons in or out.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.transition.TransitionManager
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import databinding.ImageFullScreenBinding
import org.json.JSONException
import app.notes.ui.ViewUtils

class OpenImageFullScreenActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ImageFullScreenBinding.inflate(layoutInflater) }

    private var imagePath: String = ""

    /**
     * After each toggle, true means the buttons are shown and false means hidden. It starts true,
     * so the first toggle hides them.
     */
    private var controlsHidden = true


    fun toggleControls() {
        val binding = binding

        val transition = Fade().apply {
            duration = 170
            addTarget(binding.imgBack)
            addTarget(binding.imgShare)
        }

        // This must come before the visibility changes, so the 170 ms fade animates only the back
        // and share buttons inside the container.
        TransitionManager.beginDelayedTransition(binding.container, transition)

        // Flipping before the branch means the new value decides whether the buttons are shown or
        // hidden.
        controlsHidden = !controlsHidden

        if (controlsHidden) {
            ViewUtils.show(binding.imgBack)
            ViewUtils.show(binding.imgShare)
        } else {
            ViewUtils.hide(binding.imgBack)
            ViewUtils.hide(binding.imgShare)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        var binding = binding

        // A missing extra becomes an empty path. The blank check below then skips loading, the
        // timer and every button listener, so only the analytics call runs.
        imagePath = intent.getStringExtra(getString(R.string.uri_path_key)) ?: ""

        val isGif = intent.getBooleanExtra(getString(R.string.uri_is_gif_key), false)

        if (imagePath.isNotBlank()) {

            // The status bar is made black only when there is an image to show.
            window.statusBarColor = Color.BLACK

            if (isGif) {
                Glide
                    .with(this)
                    .asGif()
                    .load(imagePath)
                    .fitCenter()
                    .into(binding.photoView)

            } else {

                Glide
                    .with(this@OpenImageFullScreenActivity)
                    .asBitmap()
                    .load(imagePath)
                    .fitCenter()
                    .transition(BitmapTransitionOptions.withCrossFade(150))
                    .into(binding.photoView)

            }

            // Runs on the main thread after 2000 ms, whether or not Glide has finished loading.
            Handler(Looper.getMainLooper()).postDelayed(OpenImageFullScreenRunnable(this), 2000)

            binding = this.binding

            binding.photoView.setOnClickListener(OpenImageFullScreenClickListener(this, 0))

            val imageFile = java.io.File(imagePath)

            // The authority is the package name joined to the provider_key string. If the file
            // isn't covered by that provider, the exception is swallowed and uri stays null.
            val uri = try {
                FileProvider.getUriForFile(this, "com.minetec.unrealnotepad" + getString(R.string.provider_key), imageFile)
            } catch (e: Exception) {
                null
            }

            // The share listener gets action 10 and the URI, which may be null.
            binding.imgShare.setOnClickListener(ActionClickListener(10, uri, this))

            binding.imgBack.setOnClickListener(OpenImageFullScreenClickListener(this, 1))
        }

        try {
            // Report this screen to analytics
            val mixPanel = MixpanelHelper.mixpanelApi
            if (mixPanel != null && !mixPanel.hasOptedOutTracking()) {

                mixPanel.track("Open Image In FullScreen Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
