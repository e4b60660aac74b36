package com.minetec.unrealnotepad.fragment.chooseColor

// Holding file, out of the build: AppWideColorPickerFragment.onCreateView's hex field watcher; its
// DispatchingTextWatcher (kind 3) is not in the build yet. It goes back after the pickers' setCallbacks
// lines when that watcher comes in.
        hexInput.addTextChangedListener(DispatchingTextWatcher(this, 3))
