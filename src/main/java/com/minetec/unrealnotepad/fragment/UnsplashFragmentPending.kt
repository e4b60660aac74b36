package com.minetec.unrealnotepad.fragment

// Holding file (out of the build): the lines of UnsplashFragment.onCreateView that wait for
// fragment/DispatchingTextWatcher (kind 1 marks a query as shown and resets the search paging, kind 2
// the clear button), whose other kinds need the colour pickers and a passcode fragment not yet built;
// they go back after searchInput's editor action listener line.
            searchInput.addTextChangedListener(DispatchingTextWatcher(this@UnsplashFragment, 1))
            searchInput.addTextChangedListener(DispatchingTextWatcher(this, 2))
