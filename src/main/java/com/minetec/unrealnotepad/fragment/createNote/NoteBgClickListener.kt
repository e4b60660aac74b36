package com.minetec.unrealnotepad.fragment.createNote

import android.view.View

class NoteBgClickListener(
    val fragment: NoteBgFragment,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.dismiss()
            else -> {
                // Only a currentBg with type above zero is posted to extraLive, while O0 runs either
                // way.
                if (fragment.currentBg.type > 0) {
                    fragment.viewModel?.extraLive?.setValue(fragment.currentBg)
                }
                fragment.dismiss()
            }
        }

    }
}
