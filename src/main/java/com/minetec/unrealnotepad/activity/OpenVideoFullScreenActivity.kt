/*
 * Plays one video file full screen with ExoPlayer. setupPlayer reads the path from the intent,
 * turns it into a FileProvider content URI, builds a player bound to the player view and starts
 * playback once prepared. It also wires the back and share buttons and reports the screen. onPause
 * stops and releases the player and sets resumeNeeded. onResume then calls setupPlayer again,
 * which builds a fresh player and rebinds the listeners. onDestroy also releases the player.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import databinding.VideoFullScreenBinding
import org.json.JSONException
import app.notes.ui.ViewUtils

class OpenVideoFullScreenActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { VideoFullScreenBinding.inflate(layoutInflater) }

    /**
     * Stays null unless a content URI was built. It is never cleared after release, and onResume's
     * non-null check depends on that.
     */
    private var player: ExoPlayer? = null

    private var videoPath: String = ""

    /**
     * Set by onPause once the player is released, and cleared by onResume after the player is
     * rebuilt.
     */
    private var resumeNeeded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupPlayer()
    }

    private fun setupPlayer() {
        videoPath = intent.getStringExtra(getString(R.string.notes_video_path_key)) ?: ""

        if (videoPath.isNotBlank()) {

            // A blank path skips the player entirely and goes straight to analytics, so the screen
            // stays empty.
            window.statusBarColor = Color.BLACK

            val videoFile = java.io.File(videoPath)

            val uri = try {
                // Same authority scheme as the image screen. A file outside the provider's paths
                // gives null here and leads to the toast below.
                FileProvider.getUriForFile(this, "com.minetec.unrealnotepad" + getString(R.string.provider_key), videoFile)
            } catch (e: Exception) {
                null
            }

            if (uri != null) {
                binding.playerView.let { playerView ->

                    player = ExoPlayer.Builder(playerView.context).build().also { exoPlayer ->
                        playerView.player = exoPlayer
                    }
                    player?.let { ePlayer ->

                        val mediaItem = MediaItem.fromUri(uri)
                        ePlayer.setMediaItem(mediaItem)

                        // Setting playWhenReady before prepare makes playback start by itself once
                        // enough media has buffered.
                        ePlayer.playWhenReady = true
                        ePlayer.prepare()
                    }

                    // The back and share buttons are visible exactly when the player's controller
                    // is, so they hide and reappear along with it.
                    playerView.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { visibility ->
                        binding.imgBack.isVisible = (visibility == View.VISIBLE)
                        binding.imgShare.isVisible = (visibility == View.VISIBLE)
                    })

                    binding.imgBack.setOnClickListener(ClickListener(this, 4))

                    // The share listener gets action 11 with the content URI, which is non-null on
                    // this path.
                    binding.imgShare.setOnClickListener(ActionClickListener(11, this, uri))
                }
            } else {
                ViewUtils.showShortToast(this, getString(R.string.input_save_file))
            }
        }

        // setupPlayer runs again on each resume, so this screen view is reported again each time.
        try {
            // Report this screen to analytics
            val mixPanel = MixpanelHelper.mixpanelApi
            if (mixPanel != null && !mixPanel.hasOptedOutTracking()) {

                mixPanel.track("Open Video In FullScreen Activity", null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        player?.let { exoPlayer ->
            if (exoPlayer.playbackState == Player.STATE_READY && exoPlayer.isPlaying) {
                exoPlayer.playWhenReady = false
            }
            exoPlayer.release()
        }
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        player?.let { exoPlayer -> // Check if player is initialized
            if (exoPlayer.playbackState == Player.STATE_READY && exoPlayer.isPlaying) {
                exoPlayer.playWhenReady = false
            }

            // Releasing on pause frees the decoder while the screen is hidden. The player can't be
            // reused afterwards, so onResume has to build a new one.
            exoPlayer.release()
            resumeNeeded = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The resumeNeeded check skips the first onResume after onCreate, which has already called
        // setupPlayer. The null check skips screens where no player was ever built.
        if (player != null && resumeNeeded) {
            setupPlayer()
            resumeNeeded = false
        }
    }
}
