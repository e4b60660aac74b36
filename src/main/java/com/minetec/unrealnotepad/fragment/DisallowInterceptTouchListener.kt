package com.minetec.unrealnotepad.fragment

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.DualRecyclerBinding

// Keeps the enclosing parent from taking over a touch gesture that starts in the list
class DisallowInterceptTouchListener(val binding: DualRecyclerBinding) : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN, when a gesture starts. Returning false still lets the list
        // handle the touch itself.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Targets the parent of secondList, not the RecyclerView passed in.
            binding.secondList.parent?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    override fun onTouchEvent(view: RecyclerView, event: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
