package com.minetec.unrealnotepad.fragment.createNote

import android.view.View

class NoteBgClickListener(
    val fragment: NoteBgFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.P0()
            else -> {
                // Only a bgData with type above zero is posted to extraLive, while O0 runs either
                // way.
                if (fragment.bgData.type > 0) {
                    fragment.viewModel?.extraLive?.k(fragment.bgData)
                }
                fragment.O0()
            }
        }

    }
}
