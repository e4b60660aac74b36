package com.minetec.unrealnotepad.fragment.chooseColor

import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import app.database.notes.FolderDaoImpl

internal class ColorPickerApplyRunnable(
    private val target: FolderDaoImpl,
    private val color: Int,
    private val which: Int
) : Runnable {
    /**
     * which 0 targets moveStatement, 1 unlockStatement, and any other value deleteStatement; each
     * must be an ENColorPicker, or the cast throws.
     */
    override fun run() {
        when (which) {
            0 -> (target.moveStatement as ENColorPicker).setColor(color)
            1 -> (target.unlockStatement as ENColorPicker).setColor(color)
            else -> (target.deleteStatement as ENColorPicker).setColor(color)
        }
    }
}
