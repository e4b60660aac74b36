package com.google.android.exoplayer2

// A photo card's views: the card, its photo and the photographer's name (none on a highlight colour).
class s0(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d_2: Any?)
