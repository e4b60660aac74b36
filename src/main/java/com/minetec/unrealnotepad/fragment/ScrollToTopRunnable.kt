/*
 * Scrolls the home list back to its first item when run.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.HomeBinding

class ScrollToTopRunnable(private val binding: HomeBinding) : Runnable {

    override fun run() {
        binding.recyclerView.scrollToPosition(0)
    }
}
