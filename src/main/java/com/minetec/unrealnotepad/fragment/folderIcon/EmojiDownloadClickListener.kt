/*
 * Starts the emoji download when its button is tapped. If the view model's selectionMode is set,
 * it swaps the download button for the progress view and passes fragment.paths to
 * owner.downloadEmoji, whose error and success callbacks update the same binding.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.BaseActivity
import app.notes.ui.beginFadeBoundsTransition
import app.notes.ui.hide as gone
import app.notes.ui.ViewUtils.Companion.showShortToast
import app.notes.ui.show as visible
import app.layout.binding.ProgressPagerBinding

class EmojiDownloadClickListener(
    private val fragment: EmojiIconsFragment,
    private val binding: ProgressPagerBinding,
    private val owner: BaseActivity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val context = fragment.viewModel
        if (context.selectionMode) {
            val view = binding.downloadView.appButton
            view.gone()
            val progressParent = binding.progressParent
            progressParent.visible()
            val emojiFragParent = binding.emojiFragParent
            emojiFragParent.beginFadeBoundsTransition()
            // Each lambda builds a new DownloadErrorCallback or DownloadSuccessCallback when it
            // runs. The error callback receives the localized download-failed text.
            owner.downloadEmoji(fragment.paths,
                context,
                { DownloadErrorCallback(binding)(fragment.getString(R.string.emoji_download_failed)) },
                { DownloadSuccessCallback(binding, fragment)() })
        } else {
            // In this branch nothing is hidden or started, and only a short toast appears.
            val context1 = binding.root.context
            val text = fragment.getString(R.string.no_internet_connection_available)
            context1.showShortToast(text)
        }
    }
}
