/*
 * The highlight colour is the bitmap's centre pixel, read once for the constructor and again at
 * every redraw. For example, a 20 by 10 bitmap gives pixel (10, 5).
 */
package spans

import android.graphics.Bitmap
import android.text.TextPaint
import android.text.style.BackgroundColorSpan

/**
 * The highlight (marker) span of the editor: the text under it takes the colour of the marker bitmap
 * as its background. It keeps the bitmap, its size and its own bounds, which BitmapSpans reads when it
 * splits or joins highlights. As a background colour span it is written into the note's HTML (a
 * background-color style), so the highlight is kept when the note is saved and opened again.
 */
class BitmapImageSpan(
    val bitmap: Bitmap?,
    val density: Int,
    val alignment: Int,
    val start: Int,
    val end: Int
) : BackgroundColorSpan(bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } ?: 0) {
    override fun updateDrawState(tp: TextPaint) {
        // With no bitmap the paint's background is left untouched, since the stored colour 0 is
        // never applied here.
        bitmap?.let { tp.bgColor = it.getPixel(it.width / 2, it.height / 2) }
    }
}
