package com.minetec.unrealnotepad.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.EditorBinding
import databinding.NewSearchBinding
import util.ViewUtils

/**
 * Hides the keyboard when the list scrolls down; kind 0 serves NewSearchFragment, any other kind
 * PickNoteFragment.
 */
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
        when (this.kind) {
            0 -> {
                // A positive dy means scrolling toward later items; hiding is skipped when the
                // keyboard is not flagged open.
                if (dy > 0 && (fragment as NewSearchFragment).searchViewModel.isKeyboardOpen) {
                    ViewUtils.hideKeyboard((binding as NewSearchBinding).searchInput)
                }
            }

            else -> {
                // Here the isSaved state of the view model gates hiding instead of a keyboard
                // flag.
                if (dy > 0 && (fragment as PickNoteFragment).viewModel.value.isSaved) {
                    ViewUtils.hideKeyboard((binding as EditorBinding).searchInput)
                }
            }
        }
    }
}
