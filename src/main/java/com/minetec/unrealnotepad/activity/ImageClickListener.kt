/*
 * Handles a click on an image block in CreateNoteActivity. While selection mode is on, the click
 * toggles that block's selection. Otherwise it hides the keyboard and opens
 * OpenImageFullScreenActivity with the path and fullScreen flag.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import android.content.Intent
import android.view.View

import app.notes.ui.ViewUtils
import media.ImageBlockBinding

class ImageClickListener(
        private val activity: CreateNoteActivity,
        private val binding: ImageBlockBinding,
        private val path: String,
        private val fullScreen: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Comparing with true makes a null selectionMode value count as off.
        if (activity.viewModel.selectionMode.value == true)
            activity.toggleSelection(binding.imageHolderParent, binding.viewSelected)
        else {
            ViewUtils.hideKeyboard(activity)
            // full screen image
            val intent = Intent(activity, OpenImageFullScreenActivity::class.java)
            intent.putExtra(activity.getString(R.string.uri_path_key), path)
            intent.putExtra(activity.getString(R.string.uri_is_gif_key), fullScreen)
            activity.startActivity(intent)
        }
    }
}
