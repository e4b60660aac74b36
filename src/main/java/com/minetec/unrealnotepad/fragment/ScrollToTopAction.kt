/*
 * Posts ScrollToTopRunnable to the recycler view, deferring it to the UI thread's message queue.
 */
package com.minetec.unrealnotepad.fragment

class ScrollToTopAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        val b = fragment.binding
        b.recyclerView.post(ScrollToTopRunnable(b))
    }
}
