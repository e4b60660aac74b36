/*
 * Pushes show-body preference changes into the adapter settings, skipping the first value the flow
 * emits.
 */
package com.minetec.unrealnotepad.fragment

import app.data.AdapterParams
import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

/**
 * Observes show-body preference with first-emission guard.
 */
internal suspend fun HomeFragment.observeShowBodyPreference() {
        val showBodyChangeFlag = Ref.BooleanRef()
        PrefManager.getShowNoteBody(allNotesViewModel.context!!).distinctUntilChanged().collectLatest {
            // Only values after the first set showNoteBody and rebind every item, e.g. 12 items
            // refresh positions 0 to 11.
            if (showBodyChangeFlag.element) {
                adapter.apply {
                    (settings as AdapterParams).showNoteBody = it
                    notifyItemRangeChanged(0, items.size)
                }
            } else {
                showBodyChangeFlag.element = true
            }
        }
}
