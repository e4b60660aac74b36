/*
 * Highlights one of three alignment icons, left, center or right, from an Int value, and clears
 * the tint on the other two. The highlight color contrasts with the note background stored in the
 * view model's extraLive. When no background is set, it falls back to the view model's
 * defaultBgColor. A null value, or any value other than 1, 2 or 3, leaves the icons as they were.
 */
package com.minetec.unrealnotepad.fragment.createNote

import databinding.CreateNoteBinding
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import functions.Action1

/**
 * Keeps the active alignment icon tinted and clears the inactive ones.
 */
internal class SubNavAlignmentAction(
    private val viewModel: CreateNoteViewModel,
    private val binding: CreateNoteBinding
) : Action1<Int?> {
    override fun invoke(it: Int?) {
        // extraLive's value is cast to NoteBg?, so a null value is allowed, but a non-null value
        // of another type throws.
        val bg = viewModel.extraLive.value as NoteBg?
        val tint = if (bg != null)
            ViewUtils.getContrastTextColor(bg)
        else
            viewModel.defaultBgColor
        // 1 means left, 2 center and 3 right. Each branch tints one icon and clears the other two,
        // so at most one stays highlighted.
        when (it) {
            1 -> {
                ViewUtils.setTintWithAlpha(
                    binding.subNavLeftAlign,
                    tint
                )
                ViewUtils.clearBackgroundTint(binding.subNavCenterAlign)
                ViewUtils.clearBackgroundTint(binding.subNavRightAlign)
            }
            2 -> {
                ViewUtils.clearBackgroundTint(binding.subNavLeftAlign)
                ViewUtils.setTintWithAlpha(
                    binding.subNavCenterAlign,
                    tint
                )
                ViewUtils.clearBackgroundTint(binding.subNavRightAlign)
            }
            3 -> {
                ViewUtils.clearBackgroundTint(binding.subNavLeftAlign)
                ViewUtils.clearBackgroundTint(binding.subNavCenterAlign)
                ViewUtils.setTintWithAlpha(
                    binding.subNavRightAlign,
                    tint
                )
            }
        }
    }
}
