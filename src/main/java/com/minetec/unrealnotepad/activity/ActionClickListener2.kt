/*
 * Handles a click on a note block or folder view according to an integer mode fixed at
 * construction, with its three collaborators stored untyped and cast only when a click arrives.
 * For image and video blocks of CreateNoteActivity, a click while the view model is in selection
 * mode toggles the block's selected look through toggleSelection. In mode 2 outside selection
 * mode, the click hides the keyboard and opens OpenVideoFullScreenActivity with the block's path.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import app.notes.ui.ViewUtils
import media.ImageBlockBinding

/**
 * The fields are typed Any so one class can serve several listener shapes; what each holds depends
 * entirely on mode.
 */
class ActionClickListener2(
    private val binding: Any,
    private val mode: Int,
    private val primary: Any,
    private val secondary: Any,
) : View.OnClickListener {
    /**
     * Fixes mode to 1, storing the view model as primary and the dialog as secondary.
     */
    constructor(
        viewModel: FoldersViewModel,
        binding: FolderDialogBinding,
        dialog: AlertDialog,
    ) : this(binding, 1, viewModel, dialog)

    /**
     * The mode sets the runtime types. Mode 0 takes binding, OnIconSelectCallback and
     * BaseActivity. Mode 1 takes FolderDialogBinding, FoldersViewModel and AlertDialog. Mode 2
     * takes CreateNoteActivity, ImageBlockBinding and a String path. Other modes take
     * CreateNoteActivity, ConstraintLayout and ImageView. A mismatch throws ClassCastException.
     */
    override fun onClick(v: View?) {
        when (mode) {
            2 -> {
                (binding as CreateNoteActivity).run {
                    (primary as ImageBlockBinding).also { item ->
                        (secondary as String).also { path ->
                            if (viewModel.isSelectionMode.value == true) {
                                item.imageHolderParent.let {
                                    // The same pair of views, a container and its selection
                                    // marker, is passed here as in the other branch, after casting
                                    // the block's views.
                                    toggleSelection(
                                        it as ConstraintLayout,
                                        item.viewSelected as ImageView
                                    )
                                }
                            } else {
                                ViewUtils.hideKeyboard(this)
                                startActivity(
                                    Intent(
                                        this,
                                        OpenVideoFullScreenActivity::class.java
                                    ).apply {
                                        // The path is stored under a key read from a string
                                        // resource, so the full-screen activity must look it up
                                        // with the same resource.
                                        putExtra(getString(R.string.notes_video_path_key), path)
                                    }
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                (binding as CreateNoteActivity).also { activity ->
                    (primary as ConstraintLayout).also { layout ->
                        (secondary as ImageView).also { imageView ->
                            if (activity.viewModel.isSelectionMode.value == true)
                                // Outside selection mode this branch does nothing, so the click is
                                // ignored.
                                activity.toggleSelection(layout, imageView)
                        }
                    }
                }
            }
        }
    }
}
