/*
 * Holds the root frame of action_mode_colors with its three option views and the first divider.
 * inflate looks each one up once by id and builds the holder.
 */
package com.minetec.unrealnotepad.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.minetec.unrealnotepad.R

/** The editor's cover menu (layout action_mode_colors). */
class ActionModeColorsBinding(
    @JvmField val root: FrameLayout,
    @JvmField val firstOption: View,
    @JvmField val firstOptionDivider: View,
    @JvmField val secondOption: View,
    @JvmField val thirdOption: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActionModeColorsBinding {
            // The layout is inflated with no parent and not attached, so the caller must add root
            // itself. The cast requires the layout's root element to be a FrameLayout.
            val v = inflater.inflate(R.layout.action_mode_colors, null, false) as FrameLayout
            return ActionModeColorsBinding(v, v.findViewById(R.id.firstOption), v.findViewById(R.id.firstOptionDivider),
                v.findViewById(R.id.secondOption), v.findViewById(R.id.thirdOption))
        }
    }
}
