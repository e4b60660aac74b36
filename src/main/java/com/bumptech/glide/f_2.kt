package com.bumptech.glide

// The editor's block listener: every block editor holds it, and through b reaches the activity
// that hosts the blocks.
class f_2(@JvmField var b: Any) : listeners.Listener
