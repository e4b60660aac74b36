/*
 * Hides the search input's keyboard when the list scrolls and the picking fragment's view model
 * reports isSaved.
 */
package com.minetec.unrealnotepad.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.EditorBinding
import app.notes.ui.ViewUtils

class RecyclerScrollListener: RecyclerView.OnScrollListener {
    private val kind: Int
    private val fragment: Fragment
    private val binding: Any

    constructor(kk: Int, fragment: Fragment, binding: Any) {
        this.kind = kk
        this.fragment = fragment
        this.binding = binding
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Every kind takes this branch, so the fragment must be a PickNoteFragment and the binding
        // an EditorBinding.
        when (this.kind) {
            // Kind 0 (NewSearchFragment) waits in RecyclerScrollListenerPending.kt.
            else -> {
                // Only positive dy counts: dy = 12 with isSaved true hides the keyboard, while dy
                // = -12 or 0 does nothing.
                if (dy > 0 && (fragment as PickNoteFragment).viewModel.isSaved) {
                    ViewUtils.hideKeyboard((binding as EditorBinding).searchInput)
                }
            }
        }
    }
}
