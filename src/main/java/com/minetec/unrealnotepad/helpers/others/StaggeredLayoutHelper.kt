package com.minetec.unrealnotepad.helpers.others

/** The calendar list's transition is Stagger: a fade-in that slides each view up, staggered by position. */
typealias StaggeredLayoutHelper = Stagger
