/*
 * Glide target that receives the loaded cover drawable and puts it into the detail screen's cover
 * view. It then updates the attribution label from the Cover record.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import android.graphics.drawable.Drawable

import androidx.core.view.isVisible

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.minetec.unrealnotepad.database.entity.Cover

import app.layout.binding.DetailScreenBinding
import utils.fadeOut
import utils.hide
import utils.show

class SecurityAnswerFlowCollector(
    private val activity: CreateNoteActivity,
    private val cover: Cover,
    private val binding: DetailScreenBinding
) : CustomTarget<Drawable>() {
    override fun onResourceReady(s: Drawable, transition: Transition<in Drawable>?) {
        binding.noteCover.setImageDrawable(s)
        val title = binding.title
        // Only switch from the placeholder to the cover the first time
        if (title.isVisible) {
            title.hide()
            binding.noteCover.show()
            binding.noteBodyScrollChild.fadeOut()
        }
        // With a non-blank userName the label reads userName, then " / ", then the unsplash
        // string; a blank name hides the label.
        if (cover.userName.isNotBlank())
            binding.userInfo.apply {
                text = buildString {
                    append(cover.userName)
                    append(" / ")
                    append(activity.getString(R.string.unsplash))
                }
                show()
            } else binding.userInfo.hide()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
