/*
 * Dispatches a tap on a popup menu row to FolderNotesActivity by an action code fixed at
 * construction, and every branch dismisses the popup first. The codes cover creating a folder and
 * working on the selected notes through launchAuth, authenticate, updateNotes or deleteNoteById
 * with a callback object. Other codes start CreateNoteActivity, open MoveToFolderFragment, or show
 * one of two confirmation dialog variants.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment

class PopupMenuOptionClickListener(
    private val popup: PopupWindow,
    private val activity: FolderNotesActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // action picks which option this shared listener handles
        when (action) {
            0 -> {
                popup.dismiss()
                // Unlike the edit path in the bottom sheet, no folder is passed and the flag is
                // false, and the create callbacks are used.
                activity.showFolderDialog(activity.getFolderViewModel(), null, false, activity.appDirectories,
                    CreateNewFunction21(activity),
                    CreateNewFunction22(activity),
                    CreateNewFunction23(activity)
                )
            }
            1 -> {
                popup.dismiss()
                activity.launchAuth(SelectedNotesAction111(activity))
            }
            2 -> {
                popup.dismiss()
                activity.getViewModel().updateNotes(activity.getViewModel().selectedNotes, SelectedNotesAction112(activity))
            }
            3 -> {
                popup.dismiss()
                activity.launchAuth(SelectedNotesAction113(activity))
            }
            4 -> {
                popup.dismiss()
                // first() throws NoSuchElementException when selectedNotes is empty, so this
                // branch needs at least one selected note, and only that note's id is deleted.
                activity.getViewModel().deleteNoteById(
                    activity.getViewModel().selectedNotes.first().noteId,
                    SelectedNotesAction114(activity)
                )
            }
            5 -> {
                popup.dismiss()
                activity.launchAuth(SelectedNotesAction115(activity))
            }
            6 -> {
                popup.dismiss()
                // The prompt text comes from the slide_show_text resource, and the two
                // LaunchAuthentication objects are passed alongside the note callback.
                activity.authenticate(
                    activity.getString(R.string.slide_show_text),
                    SelectedNotesAction211(activity),
                    LaunchAuthentication1,
                    LaunchAuthentication2
                )
            }
            7 -> {
                popup.dismiss()
                activity.getViewModel().updateNotes(activity.getViewModel().selectedNotes, SelectedNotesAction212(activity))
            }
            8 -> {
                popup.dismiss()
                // Same one-note precondition as code 4, with a different callback.
                activity.getViewModel().deleteNoteById(
                    activity.getViewModel().selectedNotes.first().noteId,
                    SelectedNotesAction215(activity)
                )
            }
            9 -> {
                popup.dismiss()
                activity.startActivity(Intent(activity, CreateNoteActivity::class.java).apply {
                    // The extra's key is itself read from a string resource, so the receiver must
                    // use the same resource value to find the folder id.
                    putExtra(activity.getString(R.string.folder_id_text), activity.getViewModel().folderId)
                })
            }
            10 -> {
                popup.dismiss()
                MoveToFolderFragment().apply {
                    // The listener is assigned before show(), and the fragment is added under the
                    // tag Move.
                    listener = activity
                    show(activity.supportFragmentManager, "Move")
                }
            }
            11 -> {
                popup.dismiss()
                activity.showConfirmationDialog(true)
            }
            else -> {
                popup.dismiss()
                // Code 11 gets true; any code not matched above, including 12 and up or negative
                // ones, gets false.
                activity.showConfirmationDialog(false)
            }
        }
    }
}
