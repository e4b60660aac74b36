/*
 * Applies a chosen note background to the activity. It tints the status and navigation bars, picks
 * light or dark bar icons from the contrast colour, redraws the note through the view model's
 * noteViewHelper and logs the choice to Mixpanel. Types 1 and 2 use one colour for both bars. Type
 * 3 uses a gradient's first colour for the status bar and its second colour for the navigation
 * bar. Any other type changes nothing.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.Color
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import org.json.JSONException
import org.json.JSONObject
import app.notes.ui.ViewUtils

internal class NoteBgCallback(
    private val noteActivity: CreateNoteActivity
) : (NoteBg) -> Unit {
    override fun invoke(noteBg: NoteBg) {
        with(noteActivity) {
            when (noteBg.type) {
                1, 2 -> {
                    val color = noteBg.color

                    window.statusBarColor = color
                    window.navigationBarColor = color

                    // a colour whose contrast colour is not white is light, so the bars get dark icons
                    val isLight = ViewUtils.contrastingTextColor(color) != Color.WHITE
                    insetsController?.isAppearanceLightStatusBars = isLight
                    insetsController?.isAppearanceLightNavigationBars = isLight
                    viewModel.noteViewHelper.applyNoteColors(noteBg, binding, viewModel)

                    val properties = JSONObject().put("Note Background Color", color)
                    try {
                        MixpanelHelper.mixpanelApi?.track("Note Background", properties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                3 -> {
                    // A type 3 background without gradient data leaves the bars, the note and the
                    // analytics untouched.
                    val colors = noteBg.gradientData ?: return@with
                    val firstColor = colors.fColor
                    val secondColor = colors.sColor

                    window.statusBarColor = firstColor
                    window.navigationBarColor = secondColor

                    // Each bar gets its own icon style because the two ends of the gradient can
                    // differ in lightness.
                    val isFirstLight = ViewUtils.contrastingTextColor(firstColor).let { it != Color.WHITE }
                    val isSecondLight = ViewUtils.contrastingTextColor(secondColor).let { it != Color.WHITE }

                    insetsController?.isAppearanceLightStatusBars = isFirstLight
                    insetsController?.isAppearanceLightNavigationBars = isSecondLight

                    viewModel.noteViewHelper.applyNoteColors(noteBg, binding, viewModel)

                    // Both colours go into one string property, as the two colour ints joined by "
                    // | ".
                    val properties = JSONObject().put("Note Background Gradient", "$firstColor | $secondColor")
                    try {
                        MixpanelHelper.mixpanelApi?.track("Note Background", properties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
