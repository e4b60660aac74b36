/*
 * Scroll branch for the search screen: when the results list moves down while the view model says
 * the keyboard is open, the keyboard is hidden from the search input.
 */
package com.minetec.unrealnotepad.fragment

import databinding.NewSearchBinding

// Holding file (out of the build): RecyclerScrollListener's kind 0, for a NewSearchFragment whose
// view model has an isKeyboardOpen flag; the built search tab hides the keyboard with its own
// scroll listener, and MasterSearchViewModel has no such flag.
            0 -> {
                // A positive dy means scrolling toward later items; hiding is skipped when the
                // keyboard is not flagged open.
                if (dy > 0 && (fragment as NewSearchFragment).searchViewModel.isKeyboardOpen) {
                    ViewUtils.hideKeyboard((binding as NewSearchBinding).searchInput)
                }
            }

