package com.minetec.unrealnotepad.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * The editor's block list: a vertical LinearLayout whose children are the note's blocks, in note
 * order. It keeps the scroll view that holds it, so a block can be scrolled into sight.
 */
class DragLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var scrollView: ScrollView? = null

    init {
        orientation = VERTICAL
    }

    fun setContainerScrollView(scrollView: ScrollView) {
        this.scrollView = scrollView
    }

    // The blocks that can be dragged by their handle (in selection mode).
    private val dragHandles = mutableMapOf<android.view.View, android.view.View>()

    // A block stops being draggable; it stays in the list (the block actions remove it themselves).
    fun removeDragView(view: android.view.View) {
        dragHandles.remove(view)
    }

    fun enableDrag(child: android.view.View, handle: android.view.View) {
        dragHandles[child] = handle
    }

    fun disableDrag(child: android.view.View, handle: android.view.View) {
        dragHandles.remove(child)
    }
}
