/*
 * Pairs a font name with a Typeface that may be null, so readers of mainFont must handle null.
 */
package app.data

import android.graphics.Typeface

data class FontData(val fontName: String, val mainFont: Typeface?)
