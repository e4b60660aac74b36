package com.minetec.unrealnotepad.helpers.others

/** The list transition is Stagger: a fade-in that slides each view up, staggered by position. */
typealias VerticalSlideTransition = Stagger
