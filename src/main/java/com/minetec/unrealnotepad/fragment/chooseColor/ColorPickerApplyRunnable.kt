package com.minetec.unrealnotepad.fragment.chooseColor

import app.layout.binding.ColorPickerBinding

internal class ColorPickerApplyRunnable(
    private val target: ColorPickerBinding,
    private val color: Int,
    private val which: Int
) : Runnable {
    /**
     * which 0 targets the brightness picker, 1 the hue picker, and any other value the saturation
     * picker.
     */
    override fun run() {
        when (which) {
            0 -> target.brightnessPicker.setColor(color)
            1 -> target.huePicker.setColor(color)
            else -> target.saturationPicker.setColor(color)
        }
    }
}
