package extensions

import android.content.Context
import android.util.TypedValue

// A colour attribute of the current theme (0 when the theme does not set it).
fun Context.themeColor(attr: Int): Int = TypedValue().also { theme.resolveAttribute(attr, it, true) }.data
