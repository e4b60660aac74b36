/*
 * Finds a highlight drawable by name at run time and renders it square at the text size.
 */
package extensions

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.minetec.unrealnotepad.activity.CreateNoteActivity

/**
 * The marker of highlight [index] (the first value of NoteBgViewModel's highlights, drawable highlight_N)
 * drawn at the text's size, for the editor's highlight span; index 0 is no highlight and gives null.
 */
fun CreateNoteActivity.createBitmapForSize(index: Int, textSize: Float): Bitmap? {
    if (index <= 0) return null
    val res = resources.getIdentifier("highlight_$index", "drawable", packageName)
    // toInt truncates and sizes below 1 become 1: textSize 42.7 gives a 42 by 42 bitmap, and 0.6
    // gives 1 by 1.
    val size = textSize.toInt().coerceAtLeast(1)
    return ContextCompat.getDrawable(this, res)?.toBitmap(size, size)
}
