/*
 * Configures a note's more-options popup. It shows or hides the share and single-note options by
 * selection count, then attaches a click listener to each option, and every listener gets the same
 * popupWindow.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.activity.BaseActivity
import app.layout.binding.NoteItemBinding
import extensions.hide
import extensions.showIfHidden

class NoteMoreOptionsAction(
    private val fragment: HomeFragment,
    private val act: BaseActivity,
) : (NoteItemBinding, PopupWindow) -> Unit {
    override fun invoke(
        holder: NoteItemBinding,
        popupWindow: PopupWindow
    ) {
        // The share option and the single-note options only apply to a single selection
        if (fragment.getFolderNotesViewModel().selectedNotes.size != 1) {
            // With zero or several selected notes, for example three, both the share option and
            // the single-note options are hidden.
            holder.shareNote.hide()
            (holder.singleNoteOptions.b as View).hide()
        } else {
            // Both branches set visibility explicitly, so the result depends only on the current
            // selection count.
            holder.shareNote.showIfHidden()
            (holder.singleNoteOptions.b as View).showIfHidden()
        }
        // Delete uses the three-argument PopupMenuClickListener, while move and lock use the
        // four-argument form with codes 1 and 2.
        holder.deleteOption.setOnClickListener(
            PopupMenuClickListener(popupWindow, act, fragment)
        )
        holder.pinOption.setOnClickListener(
            HomeMenuClickListener(popupWindow, fragment, 2)
        )
        holder.archiveOption.setOnClickListener(
            HomeMenuClickListener(popupWindow, fragment, 3)
        )
        holder.moveOption.setOnClickListener(
            PopupMenuClickListener(
                popupWindow, fragment, act, 1
            )
        )
        holder.shareNote.setOnClickListener(
            PopupClickListener(
                popupWindow, fragment, holder, 0
            )
        )
        holder.lockOption.setOnClickListener(
            PopupMenuClickListener(
                popupWindow, fragment, act, 2
            )
        )
    }
}
