/*
 * Runs an action on the notes selected in LockActivity after dismissing the popup. Kinds 0 and 3
 * go through owner.launchAuth, and kind 1 hands viewModel.notes to copyFolderNotes. Kind 2 fetches
 * the first selected note by its id, and any other kind opens MoveToFolderFragment with the
 * activity as its move listener.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment

/**
 * Click listener for the notes-selected popup in [LockActivity].
 */
class LockNotesPopupClickListener(
    val popup: PopupWindow,
    val owner: LockActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                popup.dismiss()
                owner.launchAuth(NotesSelectedOptionAction1(owner))
            }
            1 -> {
                popup.dismiss()
                owner.folderModelLazy.value.copyFolderNotes(
                    owner.viewModel.notes,
                    NotesSelectedOptionAction2(owner)
                )
            }
            2 -> {
                popup.dismiss()
                // first() throws NoSuchElementException when notes is empty, so this kind needs at
                // least one selected note.
                owner.folderModelLazy.value.getNote(
                    owner.viewModel.notes.first().noteId,
                    NotesSelectedOptionAction4(owner)
                )
            }
            3 -> {
                popup.dismiss()
                owner.launchAuth(NotesSelectedOptionAction5(owner))
            }
            else -> {
                popup.dismiss()
                val moveToFolderFragment = MoveToFolderFragment()
                moveToFolderFragment.onMoveNoteItemListener = owner
                moveToFolderFragment.show(owner.supportFragmentManager, "Move")
            }
        }
    }
}
