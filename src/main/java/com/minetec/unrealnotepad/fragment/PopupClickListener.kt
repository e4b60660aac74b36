/*
 * Handles a popup menu click by dismissing the popup and opening SettingsActivity.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.activity.SettingsActivity
import app.layout.binding.NoteItemBinding
import app.layout.binding.ThreeTextBinding

/**
 * Handles popup menu clicks; kind 0 (waiting in PopupClickListenerPending.kt) expects a NoteItemBinding target, any other kind a
 * ThreeTextBinding.
 */
class PopupClickListener: View.OnClickListener {
    private val kind: Int
    private val popup: PopupWindow
    private val fragment: HomeFragment
    private val target: Any

    constructor(
        popup: PopupWindow, fragment: HomeFragment, target: Any, kind: Int
    ) {
        this.kind = kind
        this.popup = popup
        this.fragment = fragment
        this.target = target
    }

    override fun onClick(v: View?) {
        // Every kind takes this branch, so target must be a ThreeTextBinding or the cast throws
        // ClassCastException.
        when (this.kind) {
            else -> {
                popup.dismiss()
                // The fragment starts the activity, while the Intent takes its context from the
                // target binding's frame view.
                fragment.startActivity(
                    Intent(
                        (target as ThreeTextBinding).frame.context,
                        SettingsActivity::class.java
                    )
                )
            }
        }
    }
}
