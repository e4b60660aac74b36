package com.minetec.unrealnotepad.fragment.createNote

// Holding file, out of the build: NoteBgFragment's third page, the gradients (GradientFragment, which
// exists nowhere; the pages list and tab 2 of NoteBgFragment name it). It goes back into NoteBgFragment
// beside colorPickerFrag, and into its pagerFragments list, when a gradient page comes in.
    private val gradFrag by lazy(LazyThreadSafetyMode.NONE) {
        GradientFragment().apply { callbacks = this@NoteBgFragment }
    }
            colorPickerFrag, paletteFrag,
            gradFrag
