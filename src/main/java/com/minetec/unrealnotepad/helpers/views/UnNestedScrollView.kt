/*
 * A nested scroll view that, from API 31 on, shows the overscroll effect only when its content can
 * scroll, and turns the effect off on older versions.
 */
package com.minetec.unrealnotepad.helpers.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

open class UnNestedScrollView(context: Context, attrs: AttributeSet) :
    NestedScrollView(context, attrs) {

    init {
        overScrollMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            OVER_SCROLL_IF_CONTENT_SCROLLS
        } else {
            OVER_SCROLL_NEVER
        }
    }
}
