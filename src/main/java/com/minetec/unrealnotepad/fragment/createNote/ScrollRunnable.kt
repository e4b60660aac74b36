package com.minetec.unrealnotepad.fragment.createNote

import android.widget.HorizontalScrollView

// Mode 0 jumps to the position with an offset of 200, any other mode scrolls smoothly to it
internal class ScrollRunnable(val view: HorizontalScrollView, val position: Int, val mode: Int) : Runnable {
    /**
     * SubNav1Fragment posts mode 1, which smoothly scrolls to the sort-by-date button's left edge.
     */
    override fun run() {
        when (mode) {
            0 -> view.scrollTo(position + 200, 0)
            else -> view.smoothScrollTo(position, 0)
        }
    }
}
