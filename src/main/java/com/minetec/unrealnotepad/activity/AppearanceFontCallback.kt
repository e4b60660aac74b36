package com.minetec.unrealnotepad.activity

import android.graphics.Typeface
import app.layout.binding.OptionsBinding
import extensions.hide
import extensions.show
import util.RoomDbUtil

/**
 * Shows the fonts section only when a font loaded and the availability check returns 0. A failed
 * retrieval always hides it.
 */
class AppearanceFontCallback(
    private val binding: OptionsBinding,
    private val activity: AppearanceActivity,
) : RoomDbUtil() {
    override fun onFontRetrievalFailed(reason: Int) {
        binding.fontsParent.hide()
    }

    override fun onFontRetrieved(typeface: Typeface) {
        if (
            com.google.android.gms.common.c_2.d_2
                .c(activity, com.google.android.gms.common.d.a) == 0
        ) binding.fontsParent.show()
    }
}
