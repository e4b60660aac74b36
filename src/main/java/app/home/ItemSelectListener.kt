/*
 * Forwards a tap on one row of a FolderNoteAdapter to its listener's onMoveToClick, casting that
 * row to MoveToData. Both kind branches do the same thing, so kind does not change the behaviour.
 */
package app.home

import android.view.View
import app.data.MoveToData

class ItemSelectListener(
    private val owner: FolderNoteAdapter,
    private val index: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val index = index
        val kind = kind
        when (kind) {
            0 -> {
                val owner = owner
                owner.settings
                    .lis
                    .onMoveToClick(owner.items[index] as MoveToData)
            }

            else -> {
                val owner = owner
                owner.settings
                    .lis
                    .onMoveToClick(owner.items[index] as MoveToData)
            }
        }
    }

}
