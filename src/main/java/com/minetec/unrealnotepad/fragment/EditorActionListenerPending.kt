package com.minetec.unrealnotepad.fragment

import databinding.NewSearchBinding

// Holding file (out of the build): EditorActionListener's kind 0, for a NewSearchFragment with a
// NewSearchBinding and a search view model with recentSearches/saveRecentSearches, which the built
// search tab does not have (it saves its terms with its own action listener).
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

