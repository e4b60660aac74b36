/*
 * Draws a drawable divider under each child attached to a RecyclerView, spanning the list's width
 * between its left and right padding; the drawable is loaded once at construction and reused on
 * every draw pass.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R

class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    val divider: Drawable?

    init {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_list_settings)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        for (i in 0..<childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The top edge sits at the child's bottom plus its bottom margin, and the height is
            // the drawable's intrinsic height; a child ending at 200 with margin 8 and a 1px
            // drawable gets bounds 208 to 209.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
