/*
 * Clears the adapter's selection: each note in host found by noteId among the items is unflagged
 * and redrawn, then host is emptied and the listener gets an empty selection.
 */
package com.minetec.unrealnotepad.fragment

import app.data.AdapterParams

/**
 * Deselects the selected notes in the adapter and clears the selection.
 */
internal class OutOfSelectionModeAction(
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        val adapterRef = fragment.adapter
        if (adapterRef.host.isNotEmpty()) {
            for (selected in adapterRef.host) {
                adapterRef.items.firstOrNull { it.noteId == selected.noteId }?.let { item ->
                    item.isSelected = false
                    adapterRef.notifyItemChanged(adapterRef.items.indexOf(item))
                }
            }
            // Emptied only after the loop has finished iterating it.
            adapterRef.host.clear()
        }
        (adapterRef.settings as AdapterParams).lis.onSelectionChanged(emptyList())
    }
}
