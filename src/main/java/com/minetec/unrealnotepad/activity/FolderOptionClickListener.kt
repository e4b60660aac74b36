/*
 * Maps a tap on a sort menu row to a view model performAction call. Action code 0, 1 or anything
 * else becomes request 1, 2 or 3, each with a callback that holds the menu binding and the
 * activity.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import app.layout.binding.SortMenuBinding

class FolderOptionClickListener(
    private val activity: FolderNotesActivity,
    private val item: SortMenuBinding,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // action picks which option this shared listener handles
        when (action) {
            0 -> activity.getViewModel().performAction(1, ShowMoreOptionsAction5(item, activity))
            1 -> activity.getViewModel().performAction(2, ShowMoreOptionsAction6(item, activity))
            else -> activity.getViewModel().performAction(3, ShowMoreOptionsAction7(item, activity))
        }
    }
}
