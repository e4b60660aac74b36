/*
 * Opens MoveToFolderFragment under the tag "Move", with isNoteMove set and the activity as
 * listener, both assigned before show() is called.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.MoveToFolderFragment

class MoveNotesAction(private val activity: FolderNotesActivity) : () -> Unit {
    override fun invoke() {
        MoveToFolderFragment().also { fragment ->
            fragment.listener = activity
            fragment.isNoteMove = true
            fragment.show(activity.supportFragmentManager, "Move")
        }
    }
}
