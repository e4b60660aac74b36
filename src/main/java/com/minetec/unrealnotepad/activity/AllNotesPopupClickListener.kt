/*
 * Maps each entry of the all-notes popup menu, chosen by the integer action given at construction,
 * to a step on AllNotesActivity. Every branch first dismisses the popup. It then opens a
 * confirmation bottom sheet or dialog, asks for authentication, hands the selected notes (the view
 * model's cachedList) to folderNotesViewModel, shares one note, or opens the move-to-folder
 * fragment. Outcomes go to callback objects built from the activity, so the listener keeps no
 * state beyond the popup, activity and action.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment

/**
 * action is fixed per instance, so each popup row needs its own listener; values 0 to 10 have
 * their own branch and any other value falls to else.
 */
class AllNotesPopupClickListener(private val popup: PopupWindow, private val allNotesActivity: AllNotesActivity, val action: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                popup.dismiss()
                // The true argument and unArchiveNoteCallback are passed on unchanged; what they
                // do is decided inside showBasicActionBottomSheet.
                allNotesActivity.showBasicActionBottomSheet(
                    allNotesActivity.getString(R.string.turn_off_archive_mode),
                    allNotesActivity.getString(R.string.your_archived_notes_will_be_shown),
                    allNotesActivity.getString(R.string.yes),
                    allNotesActivity.getString(R.string.no),
                    true,
                    unArchiveNoteCallback(allNotesActivity)
                )
            }
            1 -> {
                popup.dismiss()
                // Restore needs a confirming dialog, with restoreMultipleNoteCallback passed as
                // its handler.
                allNotesActivity.showDialogBox(
                    allNotesActivity.getString(R.string.restore_notes),
                    allNotesActivity.getString(R.string.are_you_sure_you_want_to_restore_selected_notes),
                    allNotesActivity.getString(R.string.restore),
                    allNotesActivity.getString(R.string.cancel),
                    restoreMultipleNoteCallback(allNotesActivity)
                )
            }
            2 -> {
                popup.dismiss()
                // Delete forever uses the same dialog form, with
                // showNotesSelectedMoreOptionsCallback as the handler.
                allNotesActivity.showDialogBox(
                    allNotesActivity.getString(R.string.all_notes_delete_forever),
                    allNotesActivity.getString(R.string.all_notes_delete_forever_desc),
                    allNotesActivity.getString(R.string.yes),
                    allNotesActivity.getString(R.string.no),
                    showNotesSelectedMoreOptionsCallback(allNotesActivity)
                )
            }
            3 -> {
                popup.dismiss()
                // The callback is handed to launchAuthentication, which decides when to call it.
                allNotesActivity.launchAuthentication(
                    allNotesActivity.getString(R.string.your_authentication_is_required_to_show_selected_notes),
                    showNotesSelectedAuthCallback(allNotesActivity)
                )
            }
            4 -> {
                popup.dismiss()
                // Unlike action 3, this copies the selected notes with no authentication step.
                allNotesActivity.folderNotesViewModel.copyNotes(allNotesActivity.viewModel.cachedList.toMutableList(), showNotesSelectedObserverCallback(allNotesActivity))
            }
            5 -> {
                popup.dismiss()
                // Action 7 makes this same call with true, while the else branch passes false.
                AllNotesActivity.checkConfirmation(allNotesActivity, true)
            }
            6 -> {
                popup.dismiss()
                val moveToFolderFragment = MoveToFolderFragment()
                moveToFolderFragment.listener = allNotesActivity
                moveToFolderFragment.isNoteMove = true
                // listener and isNoteMove are set before show(), so the fragment already has them
                // when shown; "Move" is its fragment manager tag.
                moveToFolderFragment.show(allNotesActivity.supportFragmentManager, "Move")
            }
            7 -> {
                popup.dismiss()
                // Same dialog as action 5 (the archive popup's trash entry); else archives.
                AllNotesActivity.checkConfirmation(allNotesActivity, true)
            }
            8 -> {
                popup.dismiss()
                // Only the first selected note is shared; cachedList must not be empty, since
                // first() throws NoSuchElementException on an empty list.
                ViewUtils.shareNote(allNotesActivity, allNotesActivity.viewModel.cachedList.first())
            }
            9 -> {
                popup.dismiss()
                // toMutableList gives the view model a new list, so later changes to cachedList do
                // not alter it; actions 4 and 10 do the same.
                allNotesActivity.folderNotesViewModel.favouriteNotes(allNotesActivity.viewModel.cachedList.toMutableList(), showNotesSelectedObserverCallback(allNotesActivity))
            }
            10 -> {
                popup.dismiss()
                allNotesActivity.folderNotesViewModel.unFavouriteNotes(allNotesActivity.viewModel.cachedList.toMutableList(), showNotesSelectedObserverCallback(allNotesActivity))
            }
            else -> {
                // Any unlisted action archives the selected notes.
                popup.dismiss()
                AllNotesActivity.checkConfirmation(allNotesActivity, false)
            }
        }
    }

}
