/*
 * Watches a search field, toggles its clear button and passes the text to a list filter after
 * every edit. Kind 0 treats the binding as a new-search binding and filters NewSearchFragment's
 * searchAdapter. Any other kind treats the binding as an EditorBinding and filters
 * PickNoteFragment's adapter. The before-change and on-change callbacks do nothing for any kind.
 */
package com.minetec.unrealnotepad.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import app.layout.binding.EditorBinding
import app.layout.binding.FragmentNewSearchBinding as NewSearchBinding
import app.notes.ui.ViewUtils

class SearchTextWatcher: TextWatcher {
    private val kind: Int
    private val binding: Any
    private val fragment: Fragment

    constructor(kk: Int, fragment: Fragment, binding: Any) {
        this.kind = kk
        this.binding = binding
        this.fragment = fragment
    }

    override fun afterTextChanged(editable: Editable?) {
        when (this.kind) {
            0 -> {
                val b = binding as NewSearchBinding
                // Null or whitespace-only text such as "   " hides the clear button; the filter
                // below still runs with that text.
                if (editable.isNullOrBlank()) {
                    ViewUtils.hide(b.clearSearch)
                } else {
                    // show is called only on a GONE button, so a button that is already visible or
                    // INVISIBLE keeps its state.
                    if (b.clearSearch.visibility == View.GONE) {
                        ViewUtils.show(b.clearSearch)
                    }
                }
                (fragment as NewSearchFragment).searchAdapter.searchFilter.filter(editable)
            }

            else -> {
                // A binding or fragment that does not match the kind throws ClassCastException
                // here or at the filter call.
                val b = binding as EditorBinding
                if (editable.isNullOrBlank()) {
                    ViewUtils.hide(b.clearSearch)
                } else {
                    if (b.clearSearch.visibility == View.GONE) {
                        ViewUtils.show(b.clearSearch)
                    }
                }
                (fragment as PickNoteFragment).adapter.filter.filter(editable)
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when (this.kind) {
            0 -> {
            }

            else -> {
            }
        }
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when (this.kind) {
            0 -> {
            }

            else -> {
            }
        }
    }
}
