/*
 * Runnable that pushes one color into one of three views of a CacheDatabase, chosen by which. Each
 * view is cast to ENColorPicker with as, so a view of any other type throws ClassCastException
 * when run.
 */
package com.minetec.unrealnotepad.fragment.chooseColor

import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import databinding.CacheDatabase

internal class ColorPickerSetRunnable(
    private val target: CacheDatabase, private val color: Int, private val which: Int
) :
    Runnable {
    /**
     * which 0 targets colorPickerTwo (hue), 1 textFontOne (saturation), and any other value
     * colorPickerOne (lightness).
     */
    override fun run() {
        when (which) {
            0 -> (target.colorPickerTwo as ENColorPicker).setColor(color)
            1 -> (target.textFontOne as ENColorPicker).setColor(color)
            else -> (target.colorPickerOne as ENColorPicker).setColor(color)
        }
    }
}
