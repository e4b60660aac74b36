package com.minetec.unrealnotepad.fragment

import android.widget.PopupWindow
import app.layout.binding.ThreeTextBinding

/**
 * Wires the three popup entries: first opens the settings, second creates a folder, third opens the more-options sheet.
 */
class HomeMoreOptionsSetup(private val homeFragment: HomeFragment) : (ThreeTextBinding, PopupWindow) -> Unit {
    override operator fun invoke(popupBinding: ThreeTextBinding, popupWindow: PopupWindow) {
        // The first entry uses a different listener type from the other two.
        popupBinding.first.setOnClickListener(PopupClickListener(popupWindow, homeFragment, popupBinding, 1))
        popupBinding.second.setOnClickListener(HomeMenuClickListener(popupWindow, homeFragment, 0))
        popupBinding.third.setOnClickListener(HomeMenuClickListener(popupWindow, homeFragment, 1))
    }
}
