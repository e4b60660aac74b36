/*
 * A vertical touch slider that turns the touch's y coordinate into a value from 0 to maxValue and
 * draws a round thumb at the matching height. onTouchEvent clamps y, stores the result in
 * position, redraws, and tells the listener when a touch starts, moves or ends. onDraw maps
 * position back to a y coordinate and keeps the circle inside the view. The lateinit paint must be
 * assigned before the first draw with showIndicator on, and before setPaintColor is called.
 */
package app.ui.brush

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.minetec.unrealnotepad.helpers.others.DimensionUtils

abstract class BrushSizeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    lateinit var paint: Paint
    var maxValue = 0f
    var minY = 0f
    var position = 0f
    var touchEnabled = false
    var showIndicator = false

    var listener: BrushSizeListener? = null

    @Synchronized
    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = (width / 6).toFloat()
        val height = height.toFloat()
        val left = (this.width - width) / 2.0f
        // For a view 120 wide, the strip width is 20 and left is 50, so right is 60, the
        // horizontal centre of the view, where the circle is drawn.
        val right = width / 2.0f + left
        var centerY = position * height / maxValue
        if (showIndicator) {
            val radius = (this.width - DimensionUtils.dpToPx(8.0f)) / 2
            // Clamping centerY to the range radius to height minus radius keeps the whole circle
            // visible at the top and bottom ends of the track.
            if (centerY < radius) {
                centerY = radius.toFloat()
            } else if (centerY > height - radius) {
                centerY = (height - radius).toFloat()
            }
            canvas.drawCircle(right, centerY, radius.toFloat(), paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) {
            // Returning false leaves the gesture unconsumed, so the slider ignores touches while
            // disabled.
            return false
        }
        val actionMasked = event.action
        var y = event.y
        val height = height.toFloat()
        val minY = minY
        y =
            if (y < minY) minY else if (y > height) height else y // Clamp y between minY and the view height
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // With y 100, height 400 and maxValue 40, position becomes 10.
                position = y / height * maxValue
                invalidate()
                listener?.onTouchStart()
            }

            MotionEvent.ACTION_MOVE -> {
                position = y / height * maxValue
                invalidate()
                listener?.onSizeChanged(position)
            }

            MotionEvent.ACTION_UP -> {
                position = y / height * maxValue
                invalidate()
                listener?.onTouchEnd(position)
            }
        }

        // Every event is consumed while enabled, including actions not handled above, so the rest
        // of the gesture keeps coming to this view.
        return true
    }

    open fun setPaintColor(color: Int) {
        paint.color = color
    }
}
