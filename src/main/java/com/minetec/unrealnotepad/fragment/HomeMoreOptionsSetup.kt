package com.minetec.unrealnotepad.fragment

import android.widget.PopupWindow
import app.layout.binding.ThreeTextBinding

/**
 * Wires the three popup entries: second creates a folder, third opens the more-options sheet.
 */
class HomeMoreOptionsSetup(private val homeFragment: HomeFragment) : (ThreeTextBinding, PopupWindow) -> Unit {
    override operator fun invoke(popupBinding: ThreeTextBinding, popupWindow: PopupWindow) {
        popupBinding.second.setOnClickListener(HomeMenuClickListener(popupWindow, homeFragment, 0))
        popupBinding.third.setOnClickListener(HomeMenuClickListener(popupWindow, homeFragment, 1))
        // The first entry (settings) waits in HomeMoreOptionsSetupPending.kt.
    }
}
