/*
 * Shows a popup as a drop-down under an anchor view, with a vertical offset chosen from where the
 * anchor sits on screen. It is a Runnable, so it can be posted to run later, and both mode
 * branches compute the same thing.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow

class PopupPositionRunnable(
    private val anchorView: View,
    private val threshold: Double,
    private val popup: PopupWindow,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // getLocationOnScreen fills x at index 0 and y at index 1; only y is compared with
                // threshold.
                val location = IntArray(2)
                anchorView.getLocationOnScreen(location)
                // When the anchor's top is above threshold, the offset is minus two thirds of the
                // anchor height plus the popup height, truncated; an anchor 90 high and a popup 40
                // high give -60 + 40 = -20.
                popup.showAsDropDown(
                    anchorView,
                    0,
                    if (location[1] < threshold) {
                        (-anchorView.height.div(1.5) + popup.height).toInt()
                    } else {
                        // Lower anchors get an offset from h_2.L applied to -3.5 times the anchor
                        // height, for example -315.0 for an anchor 90 high.
                        android.support.v4.media.session.h_2.L(anchorView.height * -3.5)
                    }
                )
            }
            else -> {
                val location = IntArray(2)
                anchorView.getLocationOnScreen(location)
                popup.showAsDropDown(
                    anchorView,
                    0,
                    if (location[1] < threshold) {
                        (-anchorView.height.div(1.5) + popup.height).toInt()
                    } else {
                        android.support.v4.media.session.h_2.L(anchorView.height * -3.5)
                    }
                )
            }
        }
    }
}
