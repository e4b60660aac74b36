/*
 * A Runnable that holds a colour and, when run, sets it on one of three ENColorPicker views in the
 * binding. Mode 0 picks the second picker, 1 the third, and any other value the first.
 */
package com.minetec.unrealnotepad.fragment.createNote

import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import pickers.NoteBgColorPickerBinding

class ColorPickerRunnable2(val holder: NoteBgColorPickerBinding, val color: Int, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> (holder.secondColorPicker as ENColorPicker).setColor(color)
            1 -> (holder.thirdColorPicker as ENColorPicker).setColor(color)
            else -> (holder.firstColorPicker as ENColorPicker).setColor(color)
        }
    }
}
