package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.fragment.chooseColor.PaletteColorFragment
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The position value chooses the mode: 0 reads the home fragment's display mode (another Home
 * version's grid; it waits in GridSpanSizeLookupPending.kt); any other value treats fragment as a
 * list and frag as the palette fragment.
 */
class GridSpanSizeLookup(
    private val position: Int,
    private val fragment: Any,
    private val frag: Any,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(positionToCheck: Int): Int = when (position) {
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
