/*
 * Recolors a create-note action bar to match a note background. Given a NoteBg, it applies one
 * contrast color to all six action labels and icons, tints the bar from ViewUtils.getTextColorRes,
 * and rebuilds the fade overlay as a horizontal gradient from transparent to the background's
 * primary color. Instances act as a (NoteBg) -> Unit callback that reads the fragment's binding on
 * every call, so the fragment's view must exist whenever it is invoked.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import com.minetec.unrealnotepad.database.model.NoteBg
import app.notes.ui.ViewUtils
import java.util.Locale

/**
 * Keeps the fragment rather than a binding, so each invocation uses whatever binding the fragment
 * holds at that moment.
 */
internal class ActionsBackgroundObserver(private val fragment: CreateNoteActionsFragment) :
    (NoteBg) -> Unit {
    override fun invoke(bg: NoteBg) {
            val binding = fragment.binding
            // The same contrast color serves both the text and the icon tint below, so the labels
            // and glyphs always match.
            val textColorRes = ViewUtils.getContrastTextColor(bg)
            val iconTintList = ColorStateList.valueOf(textColorRes)
            binding.firstActionText.apply {
                setTextColor(textColorRes)
            }
            binding.secondActionText.apply {
                setTextColor(textColorRes)
            }
            binding.thirdActionText.apply {
                setTextColor(textColorRes)
            }
            binding.fourthActionText.apply {
                setTextColor(textColorRes)
            }
            binding.fifthActionText.apply {
                setTextColor(textColorRes)
            }
            binding.sixthActionText.apply {
                setTextColor(textColorRes)
            }

            val gRes = binding.root.context
            // The bar tint comes from a separate helper that also needs a Context, so it can
            // differ from the contrast color used for the text.
            val colorState = ColorStateList.valueOf(ViewUtils.getTextColorRes(bg, gRes))
            binding.actionsBar.apply {
                backgroundTintList = colorState
            }

            binding.firstActionIcon.apply {
                imageTintList = iconTintList
            }
            binding.secondActionIcon.apply {
                imageTintList = iconTintList
            }
            binding.thirdActionIcon.apply {
                imageTintList = iconTintList
            }
            binding.fourthActionIcon.apply {
                imageTintList = iconTintList
            }
            binding.fifthActionIcon.apply {
                imageTintList = iconTintList
            }
            binding.sixthActionIcon.apply {
                imageTintList = iconTintList
            }

            // The gradient follows the default locale's layout direction. RIGHT_LEFT in RTL and
            // LEFT_RIGHT otherwise both put the transparent first color at the leading edge and
            // the opaque color at the trailing edge.
            val locale = Locale.getDefault()
            val direction = android.text.TextUtils.getLayoutDirectionFromLocale(locale)
            val orientation = if (direction == android.view.View.LAYOUT_DIRECTION_RTL) {
                GradientDrawable.Orientation.RIGHT_LEFT
            } else {
                GradientDrawable.Orientation.LEFT_RIGHT
            }
            val drawable = GradientDrawable(
                orientation,
                intArrayOf(android.graphics.Color.TRANSPARENT, ViewUtils.getBgPrimaryColor(bg))
            )
            // A zero radius keeps the overlay rectangular, so it fills its view edge to edge.
            drawable.cornerRadius = 0f
            binding.fadeView.background = drawable
    }
}
