/*
 * Applies a picked color to the editor's font, then resets the highlight list's selection to its
 * first entry.
 */
package com.minetec.unrealnotepad.activity

internal class CreateNoteColorListener(
    private val activity: CreateNoteActivity
) : (Int) -> Unit {

    override fun invoke(color: Int) {
        activity.editor?.apply {

            setFontColor(color)
            val fragment = activity.bottomNav2Fragment.value.highlightFragment
            // The reset runs only while the highlight fragment's binding exists; with no editor,
            // nothing runs at all.
            if (fragment.binding != null) {
                fragment.adapter?.let { adapter ->
                    adapter.selectedPosition = 0
                    adapter.notifyItemRangeChanged(0, adapter.items.size)
                }
            }
        }
    }
}
