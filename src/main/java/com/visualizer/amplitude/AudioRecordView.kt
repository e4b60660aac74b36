package com.visualizer.amplitude

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The recorder's amplitude bars (the third-party AudioRecordView is not in the registry): each
 * setAmplitude adds one bar, as high as the amplitude is of the largest the recorder gives (32767),
 * and the newest bars that fit are drawn from the right.
 */
class AudioRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val amplitudes = ArrayList<Int>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF888888.toInt() }

    fun setAmplitude(amplitude: Int) {
        amplitudes.add(amplitude)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val barWidth = 3 * resources.displayMetrics.density
        var x = width - barWidth
        for (i in amplitudes.indices.reversed()) {
            if (x < 0) break
            val h = height * (amplitudes[i].coerceAtMost(32767) / 32767f)
            canvas.drawRect(x, (height - h) / 2, x + barWidth * 2 / 3, (height + h) / 2, paint)
            x -= barWidth
        }
    }
}
