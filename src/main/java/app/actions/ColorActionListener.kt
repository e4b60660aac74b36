/*
 * Routes a palette swatch click to the palette's colour callback.
 */
package app.actions

import android.view.View
import app.home.MultiViewAdapter
import callbacks.BlockPickerCallbacks

/** Kind 3: a swatch of the palette (MultiViewAdapter PALETTE) picked; its colour goes to the palette's listener. */
class ColorActionListener(private val adapter: MultiViewAdapter, private val color: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Any other kind ignores the click. Kind 3 throws ClassCastException unless
            // adapter.source implements BlockPickerCallbacks.
            3 -> (adapter.source as BlockPickerCallbacks).onColorSelected(color)
        }
    }
}
