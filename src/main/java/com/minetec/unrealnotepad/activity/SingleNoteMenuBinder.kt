/*
 * Fills the NoteMenuBinding popup. Share and the group's view appear only when exactly one note is
 * selected. Five buttons each get a PopupMenuClickListener built from the popup, the activity and
 * a code from 1 to 5.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow

import databinding.NoteMenuBinding

class SingleNoteMenuBinder(private val activity: FolderNotesActivity) : (NoteMenuBinding, PopupWindow) -> Unit {
    override fun invoke(binding: NoteMenuBinding, popup: PopupWindow) {
        val sel = activity.viewModel.selectedNotes.size
        val group = binding.group
        val share = binding.shareNote
        if (sel == 1) {
            share.show()
            (group.b as View).show()
        } else {
            share.hide()
            (group.b as View).hide()
        }
        PopupMenuClickListener(popup, activity, 1).let { binding.first.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 2).let { binding.second.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 3).let { binding.third.setOnClickListener(it) }
        // The share button carries code 4, placed between the third and fifth buttons.
        PopupMenuClickListener(popup, activity, 4).let { share.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 5).let { binding.fifth.setOnClickListener(it) }
    }
}
