package androidx.recyclerview.widget

/** The binding of layout file_icons (FileIconsFragment's grid): its root `a`, which is the list `b` itself. */
class J_2(@JvmField val a: RecyclerView, @JvmField val b: RecyclerView)
