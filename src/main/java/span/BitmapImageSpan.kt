package span

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.style.ImageSpan

/** Draws an icon bitmap in place of the text it covers (the branding line of a note shared as an image). */
class BitmapImageSpan(bitmap: Bitmap?, density: Int, alignment: Int, start: Int, end: Int) :
    ImageSpan(BitmapDrawable(null, bitmap).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }, alignment)
