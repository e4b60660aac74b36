package com.minetec.unrealnotepad.fragment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import databinding.NewSearchBinding
import app.layout.binding.SearchBinding
import util.ViewUtils

/**
 * Handles keyboard actions; kind 0 is for NewSearchFragment, any other kind reads a SearchBinding
 * from owner and an UnsplashFragment from binding.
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
            0 -> {
                val b = binding as NewSearchBinding
                var status = false
                // Only the Done action is consumed; other actions return false so the system
                // handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    status = true
                    val text = (owner as NewSearchFragment).binding.searchInput.text.toString()
                    // Blank queries are not saved, but the keyboard still closes.
                    if (text.isNotBlank()) {
                        // Newest query first, followed by the earlier history.
                        val list = arrayListOf<String>()
                        list.add(text)
                        val old = owner.searchViewModel.recentSearches.value
                        if (!old.isNullOrEmpty()) {
                            list.addAll(old)
                            // With more than six earlier entries, the oldest is dropped: 7 old
                            // entries plus the new one give 7 saved.
                            if (old.count() > 6) {
                                // remove drops the first equal entry, which may not be the last
                                // position if the query repeats.
                                list.remove(old.last())
                            }
                        }
                        owner.searchViewModel.saveRecentSearches(list.toList())
                    }
                    ViewUtils.hideKeyboard(b.searchInput)
                }
                status
            }

            else -> {
                val binding = (owner as SearchBinding)
                val raw = binding.searchInput.text.trim()
                var status = false
                // Only the Search action with non-blank trimmed text triggers a search and is
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !raw.isNullOrBlank()) {
                    status = true
                    (this.binding as UnsplashFragment).viewModel.search(raw.toString())
                    ViewUtils.hideKeyboard(binding.searchInput)
                }
                status
            }
        }
    }
}
