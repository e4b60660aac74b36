/*
 * Fills a popup menu binding for the selected notes. It shows or hides the share row and the
 * group's view by selection count, then wires six buttons to PopupMenuClickListener, each given
 * the popup, the activity and its own code.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow

import app.layout.binding.NoteItemBinding

class MultipleNotesMenuBinder(private val activity: FolderNotesActivity) : (NoteItemBinding, PopupWindow) -> Unit {
    override fun invoke(binding: NoteItemBinding, popup: PopupWindow) {
        val sel = activity.viewModel.selectedNotes.size
        val group = binding.group
        val share = binding.shareNote
        // Share and group.b are shown only when exactly one note is selected; zero, or two or
        // more, hides both.
        if (sel == 1) {
            share.show()
            (group.b as View).show()
        } else {
            share.hide()
            (group.b as View).hide()
        }
        // The codes are 6, 7, 10, 11, 12 for the numbered buttons and 8 for share.
        PopupMenuClickListener(popup, activity, 6).let { binding.sixth.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 7).let { binding.seventh.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 10).let { binding.tenth.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 11).let { binding.eleventh.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 8).let { share.setOnClickListener(it) }
        PopupMenuClickListener(popup, activity, 12).let { binding.twelfth.setOnClickListener(it) }
    }
}
