/*
 * Sets a color on one of three color pickers in a NoteBgColorPickerBinding. As a Runnable, it can
 * be queued and run later.
 */
package com.minetec.unrealnotepad.fragment.createNote

import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import pickers.NoteBgColorPickerBinding

/**
 * Applies the selected color to the picker inside [binding] based on [pickerIndex].
 */
internal class ColorPickerRunnable(
    private val binding: NoteBgColorPickerBinding,
    private val color: Int,
    private val pickerIndex: Int
) : Runnable {
    override fun run() {
        // Index 0 picks the first picker and 1 the second; every other value, negatives included,
        // picks the third. Each picker view must be an ENColorPicker, or the cast throws.
        when (pickerIndex) {
            0 -> (binding.firstColorPicker as ENColorPicker).setColor(color)
            1 -> (binding.secondColorPicker as ENColorPicker).setColor(color)
            else -> (binding.thirdColorPicker as ENColorPicker).setColor(color)
        }
    }
}
