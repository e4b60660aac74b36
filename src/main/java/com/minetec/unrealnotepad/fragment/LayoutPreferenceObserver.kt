/*
 * Applies layout preference changes to the home fragment, ignoring the first value the flow emits.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

/**
 * Observes view mode preference changes, skipping the first emission.
 */
internal suspend fun HomeFragment.observeLayoutPreference() {
        val gridChangeFlag = Ref.BooleanRef()

        PrefManager.getLayout(allNotesViewModel.context!!).distinctUntilChanged().collectLatest {
            if (!gridChangeFlag.element) {
                gridChangeFlag.element = true
            } else {
                // collectLatest cancels this delay if a newer value arrives within 250 ms, so only
                // the last of rapid changes reaches setViewMode.
                delay(250)
                setViewMode(it, false)
            }
        }
}
