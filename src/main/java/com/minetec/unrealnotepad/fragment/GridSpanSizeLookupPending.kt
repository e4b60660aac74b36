/*
 * Span-size branch for a two-column Home grid: it reads the display mode and gives 2 columns to
 * item 0 and to frag's stored index.
 */
package com.minetec.unrealnotepad.fragment

import kotlin.jvm.internal.Ref

// Holding file, out of the build: GridSpanSizeLookup's mode 0, for another version's Home grid (a
// display mode on AllNotesViewModel that the built Home does not have); it goes back into
// GridSpanSizeLookup.getSpanSize's when (position) if that grid comes in.
        0 -> {
            // A null mode, before the view model holds a value, counts as not -1, so those items
            // still take 2 columns.
            val mode = (fragment as HomeFragment).allNotesViewModel.displayMode.value

            // Item 0 and the item at frag's stored index span 2 columns, unless the display mode
            // is -1.
            if (positionToCheck == 0 && (mode == null || mode != -1) ||
                positionToCheck == (frag as Ref.IntRef).element && (mode == null || mode != -1)
            ) 2 else 1
        }

