/*
 * Shows the main activity's linear progress bar while loading is true and hides it otherwise.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.activity.MainActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import extensions.setVisible

/**
 * Drives activity-level linear progress indicator while loading data.
 */
internal class LoadingObserver(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        val activity = fragment.activity
        // Does nothing when the fragment is detached (activity is null) or hosted by another
        // activity.
        if (activity is MainActivity) {
            val linearProgressIndicator = activity.binding.progressLayout.progress as LinearProgressIndicator
            linearProgressIndicator.setVisible(isLoading)
        }
    }
}
