package com.minetec.unrealnotepad.activity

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
        // A null selection state counts as off. In selection mode a tap toggles the item instead
        // of opening it.
        if (activity.viewModel.selectionMode.value == true)
            activity.toggleSelection(binding.imageHolderParent, binding.viewSelected)
        else {
            ViewUtils.hideKeyboard(activity)
            // full screen image
            val intent = Intent(activity, OpenImageFullScreenActivity::class.java)
            // OpenImageFullScreenActivity must read the path and full-screen flag under these same
            // resource keys.
            intent.putExtra(activity.getString(2131886481), path)
            intent.putExtra(activity.getString(2131886488), fullScreen)
            activity.startActivity(intent)
        }
    }
}
