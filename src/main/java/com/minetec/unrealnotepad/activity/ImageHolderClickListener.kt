package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import media.ImageBlockBinding

/**
     * Click listener for an image or video holder; in every mode it toggles
     * the holder's selection.
     */
class ImageHolderClickListener(val activity: CreateNoteActivity, val holder: ImageBlockBinding, val mode: Int) :
    View.OnClickListener {
        /**
         * Inside with(holder), the unqualified view names resolve on the holder.
         */
        override fun onClick(v: View) { with(holder) {
            when (mode) {
                0 -> {
                        // These casts throw ClassCastException unless the holder's views are a
                        // ConstraintLayout and an ImageView.
                        activity.toggleSelection(imageHolderParent as ConstraintLayout, viewSelected as ImageView)
                }
               else -> {
                       activity.toggleSelection(imageHolderParent as ConstraintLayout, viewSelected as ImageView)
               }
            }
        } }
    }
