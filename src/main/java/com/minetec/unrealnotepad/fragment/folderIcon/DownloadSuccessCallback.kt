package com.minetec.unrealnotepad.fragment.folderIcon

import app.layout.binding.ProgressPagerBinding

import app.notes.ui.hide
import app.notes.ui.show

/**
 * Callback invoked on successful emoji download completion.
 */
internal class DownloadSuccessCallback(
    private val binding: ProgressPagerBinding,
    private val fragment: EmojiIconsFragment
) : () -> Unit {

    override fun invoke() {
        // Hide the download views and show the emoji pager
        binding.downloadEmojiParent.hide()
        binding.emojiPager.show()
        binding.pagerSeparator.show()
        binding.emojiTabs.show()

        // Notify parent and refresh emoji content
        fragment.listener?.onDownloadComplete()
        // Called again so the pager gets its pages and tabs; the smileys folder is expected to
        // exist by now, so the download branch is skipped.
        fragment.showDownloadViews()
    }
}
