/*
 * Builds the folder-icon emoji picker. If the smileys directory exists on disk, it loads eight
 * emoji categories into a tabbed pager. Otherwise it shows a download panel whose progress bar
 * follows the view model and whose button starts the download. DownloadSuccessCallback calls
 * showDownloadViews again once the download finishes, which then takes the pager branch. Icon
 * picks from the pages are passed on to the listener set through setIconCallback.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.home.FolderPagerAdapter
import app.layout.binding.LocalStorageBinding
import app.layout.binding.ProgressPagerBinding

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import com.minetec.unrealnotepad.helpers.others.AppDirectories as EmojiPaths
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.NetworkWatcher
import com.minetec.unrealnotepad.viewModel.FoldersViewModel

import callbacks.FolderIconCallbacks
import app.notes.ui.hide
import app.notes.ui.show
import listeners.HomeOptionsListener
import com.google.android.material.tabs.TabLayoutMediator as TabPagerMediator
import util.RoomDbUtil

class EmojiIconsFragment : Fragment(), FolderIconCallbacks {

    lateinit var binding: ProgressPagerBinding
    var listener: FolderIconCallbacks? = null
    fun setIconCallback(callback: FolderIconCallbacks) { listener = callback }
    /**
     * The view model is created on first access; LazyThreadSafetyMode.NONE means it must only be
     * touched from the main thread.
     */
    val viewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[FoldersViewModel::class.java] }
    /**
     * Reads binding, so it must not be used before onCreateView assigns binding, or the lateinit
     * access throws.
     */
    val paths: EmojiPaths by lazy(LazyThreadSafetyMode.NONE) { EmojiPaths(binding.root.context) }

    fun loadDrawable(@DrawableRes id: Int): Drawable? = ResourcesCompat.getDrawable(resources, id, null)

    /**
     * Returns without doing anything while the fragment is not attached to an activity. Only the
     * smileys directory decides the branch; the other seven directories are loaded without their
     * own check.
     */
    fun showDownloadViews() {
        val context = activity ?: return
        if (paths.facebookSmileysDir.exists()) {
            // The list order sets the page order and so the tab order: smileys first, flags last.
            val pages = arrayListOf(
                RoomDbUtil.loadEmojis(paths.facebookSmileysDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookAnimalsDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookFoodsDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookActivityDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookTravelsDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookObjectsDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookSymbolsDir.absolutePath, this),
                RoomDbUtil.loadEmojis(paths.facebookFlagsDir.absolutePath, this)
            )
            binding.emojiPager.also {
                it.adapter = FolderPagerAdapter(pages, context, this)
                // Turns off the pager's saved state, so its pages are rebuilt from this list on
                // each call.
                it.isSaveEnabled = false
            }
            TabPagerMediator(binding.emojiTabs, binding.emojiPager, HomeOptionsListener(this, 20)).attach()
        } else {
            // The host activity must be a BaseActivity, or this cast throws ClassCastException.
            val activity = context as BaseActivity
            binding.also {
                it.emojiPager.hide()
                it.pagerSeparator.hide()
                it.emojiTabs.hide()
                it.downloadEmojiParent.show()
                it.appButton.appButton.text = getString(R.string.download_emoji_text)
            }
            NetworkWatcher.getInstance(activity.application).watchNetwork().observe(viewLifecycleOwner) { viewModel.selectionMode = it }
            // Each value is a percentage: 40 moves the bar to 40 with animation and sets the label
            // to "40%".
            viewModel.layoutLiveData.observe(viewLifecycleOwner) {
                binding.progress.setProgress(it, true)
                binding.label.text = "$it%"
            }
            binding.appButton.appButton.setOnClickListener(EmojiDownloadClickListener(this, binding, activity))
        }
        // Sent on every call, including the refresh after a finished download.
        MixpanelHelper.trackEvent("Emoji Fragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        // Inflates without attaching to container; binding must be set before showDownloadViews
        // runs.
        val view = inflater.inflate(R.layout.progress_pager, container, false)
        binding = ProgressPagerBinding.bind(view)
        showDownloadViews()
        return binding.root
    }

    override fun onIconSelected(icon: String, isCustom: Boolean) {
        // Does nothing when no listener has been set.
        listener?.onIconSelected(icon, isCustom)
    }
}

// The emoji page's views (ProgressPagerBinding) under the names its classes read them by.
internal val ProgressPagerBinding.emojiFragParent get() = root
internal val ProgressPagerBinding.emojiPager get() = pager
internal val ProgressPagerBinding.emojiTabs get() = tabs
internal val ProgressPagerBinding.pagerSeparator get() = divider
internal val ProgressPagerBinding.downloadEmojiParent get() = container
internal val ProgressPagerBinding.progressParent get() = panel
/**
 * Builds a new AppButton wrapper around the footer's button on every access.
 */
internal val ProgressPagerBinding.appButton get() = LocalStorageBinding.AppButton(footer.findViewById(R.id.appButton))
internal val ProgressPagerBinding.downloadView get() = appButton
