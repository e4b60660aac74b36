/*
 * A shapeable image view that, once aspectRatio is set, keeps the measured width and forces the
 * height to width times aspectRatio; the default of -1.0 leaves measurement untouched.
 */
package com.minetec.unrealnotepad.helpers.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class AspectImageView(context: Context, attrs: AttributeSet) : ShapeableImageView(context, attrs) {
    var aspectRatio = -1.0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (aspectRatio == -1.0) {
            return
        }

        val w = measuredWidth
        // For example, a width of 400 with a ratio of 0.5 gives a height of 200.
        val h = (w * aspectRatio).toInt()

        if (h == measuredHeight) {
            return
        }

        setMeasuredDimension(w, h)
    }
}
