package com.minetec.unrealnotepad.fragment

import android.widget.PopupWindow
import app.layout.binding.ThreeTextBinding

/**
 * Wires the three popup entries; the indices 0, 1 and 1 select the listener's behaviour.
 */
class HomeMoreOptionsSetup(private val homeFragment: HomeFragment) : (ThreeTextBinding, PopupWindow) -> Unit {
    override operator fun invoke(popupBinding: ThreeTextBinding, popupWindow: PopupWindow) {
        popupBinding.second.setOnClickListener(HomeMenuClickListener(popupWindow, homeFragment, 0))
        popupBinding.third.setOnClickListener(HomeMenuClickListener(popupWindow, homeFragment, 1))
        // The first entry uses a different listener type from the other two.
        popupBinding.first.setOnClickListener(PopupClickListener(popupWindow, homeFragment, popupBinding, 1))
    }
}
