/*
 * Implementations get plain callbacks that return nothing, so they can react to a drag but cannot
 * change or cancel it from here.
 */
package app.ui.brush

// What a BrushSizeView reports while it is dragged: the touch starting, the size (position) as it moves, and the
// size where the touch ended.
interface BrushSizeListener {
    fun onTouchStart()
    fun onSizeChanged(size: Float)
    fun onTouchEnd(size: Float)
}
