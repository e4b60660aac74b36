/*
 * Draws a horizontal gradient bar with a circular thumb and turns the thumb's position into one
 * HSL component, chosen by mode. Touches and setColor move the thumb. moveIndicator turns its x
 * into a value, stores it and reports it through BlockPickerCallbacks. setHue and
 * setSaturationValue repaint the bar for the components fixed elsewhere and then report again, so
 * pickers whose callbacks call the next picker's setter form a hue, saturation, lightness chain.
 * All sizes are fixed in init from styled attributes, and the thumb is drawn larger while pressed.
 */
package com.minetec.unrealnotepad.helpers.views.colorPicker

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.ColorUtils
import callbacks.BlockPickerCallbacks
import resources.Styleable

class ENColorPicker(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {
    private var mode = 1 //Mode 1: Hue, 2: Sat, 3: Lightness
    private var hue = 0f
    private var saturation = 0f
    private var brightness = 0f
    private var gradientColors = IntArray(0)
    private var callbacks: BlockPickerCallbacks? = null

    /**
     * This is the view's own height in pixels, overwritten in init as three outer radii; onMeasure
     * and onDraw use it rather than the laid-out height.
     */
    private var height = 60
    private var barHeight = 20

    /**
     * indicatorX is clamped into the padded bar in onDraw, and indicatorY is fixed in init at half
     * of height.
     */
    private var indicatorX = 24f
    private var indicatorY = 30f

    private var innerRadius = 16f
    private var outerRadius = 20f

    private var paddingLeft = 50f
    private var paddingRight = 50f
    private var cornerRadius = 8f

    private val barRect = RectF()
    private val gradientPaint = Paint()
    private val borderPaint = Paint()
    private val thumbPaint = Paint()

    /**
     * These are the resting thumb radii, kept so that ACTION_UP can undo the 1.5x enlargement made
     * on ACTION_DOWN.
     */
    private val restInnerRadius: Float
    private val restOuterRadius: Float

    init {

        hue = 0f
        saturation = 1f
        brightness = 0.5f

        gradientColors = intArrayOf(
            Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
        )

        // Attributes are read by position: 5 sets the mode (default 1), 1 the corner radius, 0 the
        // bar height, 3 the ring thickness, 2 the padding on both sides, and 4 the border colour.
        val a: TypedArray = context.obtainStyledAttributes(attrs, Styleable.ENColorPicker)
        val height = a.getInt(5, 1)
        val cornerRadius = a.getDimension(1, 8f)

        val barHeight = a.getDimension(0, 20f).toInt()
        val barThickness = a.getDimension(3, 4f)

        val padding = a.getDimension(2, 50f)
        paddingLeft = padding
        paddingRight = padding

        val borderColor = a.getColor(4, Color.BLACK)
        a.recycle()

        gradientPaint.isAntiAlias = true

        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor

        thumbPaint.isAntiAlias = true

        this.barHeight = barHeight
        // The integer attribute at index 5 selects the mode, so one class serves all three
        // pickers.
        this.mode = height
        this.cornerRadius = cornerRadius

        // Thumb radius is half the bar height, but never below 16
        innerRadius = (barHeight / 2).toFloat()
        if (innerRadius < 16) innerRadius = 16f
        outerRadius = (innerRadius + barThickness)

        // With the defaults, a bar height of 20 gives 10, which is raised to 16; adding a
        // thickness of 4 gives an outer radius of 20, a height of 60 and an indicatorY of 30. At
        // 1.5x, the pressed outer diameter is also exactly 60.
        this.height = (3 * outerRadius).toInt()

        indicatorY = (this.height / 2).toFloat()
        restInnerRadius = innerRadius
        restOuterRadius = outerRadius
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, this.height)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // Rebuilds the shader across the new width from the current gradientColors, which start as
        // the hue rainbow.
        gradientPaint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            gradientColors, null, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The bar is centred vertically, so a height of 60 and a bar height of 20 give a top of 20
        // and a bottom of 40.
        val right = width - paddingRight
        barRect[paddingLeft, ((this.height / 2) - (barHeight / 2)).toFloat(), right] =
            ((barHeight / 2) + this.height / 2).toFloat()

        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, gradientPaint)

        // Keeps the thumb inside the padded bar, even though moveIndicator and setColor place it
        // relative to the full width.
        if (indicatorX < paddingLeft) {
            indicatorX = paddingLeft
        } else if (indicatorX > right) {
            indicatorX = right
        }

        // The thumb is filled with the combined HSL colour, whatever the mode.
        val thumbColor = ColorUtils.HSLToColor(floatArrayOf(hue, saturation, brightness))
        thumbPaint.color = thumbColor

        // The border circle is drawn first, so the smaller fill leaves a ring as wide as
        // barThickness.
        canvas.drawCircle(indicatorX, indicatorY, outerRadius, borderPaint)
        canvas.drawCircle(indicatorX, indicatorY, innerRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Pressing enlarges the thumb and then falls through to moveIndicator below, so a
                // tap also picks a value.
                outerRadius = (restOuterRadius * 1.5).toFloat()
                innerRadius = (restInnerRadius * 1.5).toFloat()
            }

            MotionEvent.ACTION_UP -> {
                outerRadius = restOuterRadius
                innerRadius = restInnerRadius
                invalidate()
                return true
            }

            // Stops a scrolling parent from taking over the gesture while the thumb is being
            // dragged.
            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(
                true
            )

            else -> return true
        }

        moveIndicator(event.x)
        return true
    }

    private fun moveIndicator(x: Float) {
        // Positions at or left of 0, or past the width, are ignored, leaving both the value and
        // the thumb unchanged.
        if (x <= 0 || x > width) return
        indicatorX = x

        when (mode) {
            1 -> {
                // Hue spans 0 to 360 over the full width, so an x of 180 on a width of 720 gives
                // 90.
                hue = 360 * (x / width)
                callbacks?.onHueChanged(hue)
            }

            2 -> {
                saturation = x / width
                callbacks?.onSaturationChanged(hue, saturation)
            }

            3 -> {
                brightness = x / width
                // Brightness is used as HSL lightness, and this mode reports the finished colour.
                callbacks?.onColorChanged(ColorUtils.HSLToColor(floatArrayOf(hue, saturation, brightness)))
            }

            else -> return
        }
        invalidate()
    }

    fun setCallbacks(listener: BlockPickerCallbacks) {
        callbacks = listener
    }

    fun setHue(hue: Float) {
        this.hue = hue

        // The saturation bar runs from an HSV grey to the fully saturated, full-value colour of
        // this hue.
        gradientColors = intArrayOf(
            Color.HSVToColor(floatArrayOf(hue, 0f, 0.5f)),
            Color.HSVToColor(floatArrayOf(this.hue, 1f, 1f))
        )

        gradientPaint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            gradientColors, null, Shader.TileMode.CLAMP
        )
        // Reports the current saturation again under the new hue, so a following picker updates as
        // well.
        callbacks?.onSaturationChanged(this.hue, saturation)
        invalidate()
    }

    fun setSaturationValue(hue: Float, sat: Float) {
        this.hue = hue
        this.saturation = sat

        // The lightness bar runs from black, through the pure colour at 0.5, to white.
        gradientColors = intArrayOf(
            ColorUtils.HSLToColor(floatArrayOf(hue, sat, 0f)),
            ColorUtils.HSLToColor(floatArrayOf(this.hue, this.saturation, 0.5f)),
            ColorUtils.HSLToColor(floatArrayOf(this.hue, this.saturation, 1f))
        )

        gradientPaint.shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            gradientColors, null, Shader.TileMode.CLAMP
        )
        // Reports the colour using this picker's own stored brightness, so a hue or saturation
        // change updates the final colour immediately.
        callbacks?.onColorChanged(ColorUtils.HSLToColor(floatArrayOf(this.hue, saturation, brightness)))
        invalidate()
    }

    fun setColor(color: Int) {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)

        when (mode) {
            1 -> {
                hue = hsl[0]
                // A width of 300 and a hue of 120 put the thumb at 100.
                indicatorX = (width * (hue / 360))

            }

            2 -> {
                hue = hsl[0]
                saturation = hsl[1]
                gradientColors = intArrayOf(
                    Color.HSVToColor(floatArrayOf(hue, 0f, 0.5f)),
                    Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
                )
                gradientPaint.shader = LinearGradient(
                    0f, 0f, width.toFloat(), 0f,
                    gradientColors, null, Shader.TileMode.CLAMP
                )
                // A saturation of 0.5 on a width of 300 puts the thumb at 150.
                indicatorX = (width * saturation)

            }

            3 -> {
                hue = hsl[0]
                saturation = hsl[1]
                brightness = hsl[2]
                gradientColors = intArrayOf(
                    ColorUtils.HSLToColor(floatArrayOf(hue, saturation, 0f)),
                    ColorUtils.HSLToColor(floatArrayOf(hue, saturation, 0.5f)),
                    ColorUtils.HSLToColor(floatArrayOf(hue, saturation, 1f))
                )
                gradientPaint.shader = LinearGradient(
                    0f, 0f, width.toFloat(), 0f,
                    gradientColors, null, Shader.TileMode.CLAMP
                )
                indicatorX = (width * brightness)

                // Only this mode reports the colour back; modes 1 and 2 just reposition the thumb.
                callbacks?.onColorChanged(color)
            }
        }

        invalidate()
    }
}
