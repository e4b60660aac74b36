package com.minetec.unrealnotepad.fragment

import android.view.View

/**
 * Handles clicks for several screens; target is cast according to kind.
 */
class MultiViewClickListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            else -> {
                (target as WhatsNewFragment).apply {
                    viewModel.markWhatsNewShown()
                    dismiss()
                }
            }
        }
    }
}
