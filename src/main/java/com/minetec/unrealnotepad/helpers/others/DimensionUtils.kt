/*
 * Multiplies dp by the system display density and truncates the result; for example, 3 dp at
 * density 2.75 gives 8.25, which becomes 8 px.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.res.Resources

/** Converts dp to whole pixels with the screen's density. */
object DimensionUtils {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
