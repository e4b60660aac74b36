/*
 * Runs a photo search from the keyboard's search action. Every kind takes the same branch, which
 * casts owner to UnsplashBinding and binding to UnsplashFragment; a mismatched object throws
 * ClassCastException. A search action with non-blank input returns true, and any other action
 * returns false.
 */
package com.minetec.unrealnotepad.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import databinding.UnsplashBinding
import app.notes.ui.ViewUtils

/**
 * Handles keyboard actions; any kind but 0 reads an UnsplashBinding from owner and an UnsplashFragment
 * from binding. Kind 0 (NewSearchFragment's saved searches) waits in EditorActionListenerPending.kt.
 */
class EditorActionListener: TextView.OnEditorActionListener {
    private val kind: Int
    private val owner: Any
    private val binding: Any

    constructor(
        kind: Int,
        owner: Any,
        binding: Any
    ) {
        this.kind = kind
        this.owner = owner
        this.binding = binding
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (this.kind) {
            else -> {
                val binding = (owner as UnsplashBinding)
                // Leading and trailing whitespace is dropped, so "  cats " is queried as "cats".
                val raw = binding.searchInput.text.trim()
                var status = false
                // raw is never null here, so this test only rejects blank input; Enter or Done on
                // "cats" is also ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !raw.isNullOrBlank()) {
                    status = true
                    (this.binding as UnsplashFragment).viewModel.queryPhotos(raw.toString())
                    ViewUtils.hideKeyboard(binding.searchInput)
                }
                // true tells the TextView the action was consumed; false leaves it to default
                // handling.
                status
            }
        }
    }
}
