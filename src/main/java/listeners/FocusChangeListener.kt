/*
 * Adapts the library's keyboard callback to one onFocusChanged method, so implementers write only
 * that; isOpen passes through unchanged.
 */
package listeners

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/** Hears the soft keyboard open (true) and close (false), through KeyboardVisibilityEvent. */
interface FocusChangeListener : KeyboardVisibilityEventListener {
    fun onFocusChanged(hasFocus: Boolean)
    override fun onVisibilityChanged(isOpen: Boolean) = onFocusChanged(isOpen)
}
