package com.minetec.unrealnotepad.fragment.folderIcon

import app.layout.binding.ProgressPagerBinding

import app.notes.ui.beginFadeBoundsTransition as beginTransition
import app.notes.ui.hide
import app.notes.ui.show
import app.notes.ui.ViewUtils.Companion.showShortToast as toast

/**
 * Callback invoked when an emoji download error occurs.
 */
internal class DownloadErrorCallback(
    private val binding: ProgressPagerBinding
) : (String) -> Unit {

    override fun invoke(message: String) {
        // Show error toast if message is not blank
        if (message.isNotBlank()) {
            // A blank message means no toast, though the views are still reset below.
            binding.root.context.toast(message)
        }

        // Show the download button again and hide the progress views
        binding.appButton.appButton.show()
        binding.progressParent.hide()
        binding.emojiFragParent.beginTransition()
    }
}
