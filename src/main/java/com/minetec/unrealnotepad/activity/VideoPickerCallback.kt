package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import utils.showShortToast
import java.io.File

/**
 * Handles the result of preparing a picked video: 0 adds it to the note
 * (below the current content view if one is set), 1 and 2 show an error toast.
 */
class VideoPickerCallback(
    val activity: CreateNoteActivity,
    private val outputFile: File
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        when (which) {
            0 -> {
                if (activity.contentView != null) {
                    // +1 places the video directly after the anchor; for example, an anchor at
                    // index 3 gives the new item index 4.
                    val index = activity.mainBinding.contentContainer.indexOfChild(activity.contentView) + 1
                    activity.addImageItem(path = outputFile.absolutePath, insertAtPosition = true, position =  index, inflateBelow = true, necessary = true)
                    // Cleared so the next pick without a new anchor takes the non-positional path.
                    activity.contentView = null
                } else activity.addImageItem(path = outputFile.absolutePath, insertAtPosition = false, position = 0, inflateBelow = true, necessary = true)
            }
            // Codes other than 0, 1 and 2 are ignored without feedback.
            1 -> activity.showShortToast(activity.getString(R.string.video_too_large))
            2 -> activity.showShortToast(activity.getString(R.string.not_a_valid_video))
            else -> Unit
        }
    }
}
