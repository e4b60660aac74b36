package com.google.android.exoplayer2

// The Unsplash photo card's views: the card, its photo and the photographer's name.
class s0(@JvmField val b: Any, @JvmField val c: Any, @JvmField val d_2: Any)
