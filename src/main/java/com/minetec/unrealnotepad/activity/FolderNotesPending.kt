/*
 * Handles the folder popup's lock item. It closes the popup and asks the user to authenticate,
 * then opens the unlock dialog for a locked folder or the lock dialog for an unlocked one.
 */
package com.minetec.unrealnotepad.activity

// Out of the build (build-excluded.txt). Branches of FolderNotesActivity's folder popup that wait for
// screens not in the build yet, kept as they were; each goes back where its comment says once that
// screen comes in.
// - FolderPopupClickListener kind 3 (lock or unlock a folder): the folder lock (showLockFolderDialog,
//   showUnlockFolderDialog).

import android.view.View
import android.widget.PopupWindow
import app.data.FNotes
import com.minetec.unrealnotepad.R

class FolderPopupClickListenerPending(
    val popup: PopupWindow,
    val activity: FolderNotesActivity,
    val folder: FNotes,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only action 3 is handled here. Any other action value does nothing, and the popup stays
        // open.
        when (action) {
            3 -> {
                popup.dismiss()
                // The prompt is titled set_password for both locking and unlocking. The folder and
                // activity captured in the lambda are the ones this listener was built with.
                activity.launchAuthentication(
                    activity.getString(R.string.set_password),
                    {
                        // isLocked is read when authentication succeeds, not when the menu was
                        // built.
                        if (folder.isLocked) {
                            activity.showUnlockFolderDialog(folder)
                        } else {
                            activity.showLockFolderDialog(folder)
                        }
                    }
                )
            }
        }
    }
}
