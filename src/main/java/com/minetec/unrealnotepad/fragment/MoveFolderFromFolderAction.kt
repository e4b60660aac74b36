/*
 * After a move, reports the moved-to text with the target folder's name, only when the target id
 * is positive; for example, id 0 shows nothing.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R
import app.data.MoveToData

class MoveFolderFromFolderAction(
    private val folder: MoveToData,
    private val homeFragment: HomeFragment
) : () -> Unit {
    override operator fun invoke() {
        if (folder.id > 0) homeFragment.copyText(homeFragment.getString(R.string.moved_to) + " " + folder.name)
    }
}
