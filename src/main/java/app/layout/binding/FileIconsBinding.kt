package app.layout.binding

import androidx.recyclerview.widget.RecyclerView

/** The binding of layout file_icons (FileIconsFragment's grid): its root, which is the list itself. */
class FileIconsBinding(@JvmField val root: RecyclerView, @JvmField val list: RecyclerView)
