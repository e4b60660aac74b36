package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.fragment.chooseColor.PaletteColorFragment
import kotlin.jvm.internal.Ref

/**
 * The position value chooses the mode: 0 reads the home fragment's display mode; any other value
 * treats fragment as a list and frag as the palette fragment.
 */
class GridSpanSizeLookup(
    private val position: Int,
    private val fragment: Any,
    private val frag: Any,
) : M0.b_2() {

    override fun k(positionToCheck: Int): Int = when (position) {
        0 -> {
            val mode = (fragment as HomeFragment).allNotesViewModel.displayMode.value

            // Item 0 and the item at frag's stored index span 2 columns, unless the display mode
            // is -1.
            if (positionToCheck == 0 && (mode == null || mode != -1) ||
                positionToCheck == (frag as Ref.IntRef).element && (mode == null || mode != -1)
            ) 2 else 1
        }

        else -> {
            val customFolders = fragment as List<*>

            // With n folders, items 0 and n + 1 take the full span count; with no folders, every
            // item spans 1.
            if (customFolders.isNotEmpty() && (positionToCheck == 0 || positionToCheck == customFolders.size + 1)) {
                (frag as PaletteColorFragment).spanCount
            } else 1
        }
    }
}
