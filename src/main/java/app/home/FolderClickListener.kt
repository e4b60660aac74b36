/*
 * Passes the bound MoveToData to owner.settings.lis.onFolderClick on each click, and both branches
 * of the mode check make that same call.
 */
package app.home

import android.view.View
import app.data.MoveToData

class FolderClickListener(private val owner: FolderNoteAdapter,private val folder: MoveToData, private val mode: Int):
    View.OnClickListener{
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                owner.settings.lis.onFolderClick(folder)
            }
            else -> {
                owner.settings.lis.onFolderClick(folder)
            }
        }
    }
}
