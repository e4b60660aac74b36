/*
 * Routes bottom-navigation taps on MainActivity and receives the result of the note editor opened
 * from there. The four page items hand a fragment and a tag to showFragment. The new-note item
 * builds an Intent for CreateNoteActivity and starts it through the activity's result launcher.
 * Because this class also implements the result callback, a successful return reloads the home
 * fragment's notes.
 */
package com.minetec.unrealnotepad.activity

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.minetec.unrealnotepad.R
import com.google.android.material.navigation.NavigationBarView

/**
 * Handles selection of bottom navigation items, and the result of the note-creation screen
 * launched from here.
 */
class MainActivityCallbacks(val mainActivity: MainActivity) : ActivityResultCallback<ActivityResult>, NavigationBarView.OnItemSelectedListener {
    /**
     * Every path except the new-note item returns true, including ids matched by no branch, so
     * those are still marked as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.createMenu -> mainActivity.showFragment(
                mainActivity.homeFragment,
                "Home"
            )
            // Tags are page names, not menu names: remindersMenu shows the folder page under
            // "Folder", and timelineMenu shows the calendar page under "Calendar".
            R.id.searchMenu -> mainActivity.showFragment(
                mainActivity.searchFragment,
                "Search"
            )
            R.id.remindersMenu -> mainActivity.showFragment(
                mainActivity.folderFragment,
                "Folder"
            )
            R.id.timelineMenu -> mainActivity.showFragment(
                mainActivity.calendarFragment,
                "Calendar"
            )
            R.id.newNoteMenu -> {
                // Only the Home page forwards a folder id. Every other page opens
                // CreateNoteActivity with no extras.
                val intent: Intent = if (mainActivity.viewModel.currentTag == "Home") {
                    // A missing folder id is still passed along; only -1 means "no folder"
                    val folderId: Int? = mainActivity.homeFragment.allNotesViewModel.dropDownFolderId.value
                    if (folderId != -1) {
                        Intent(mainActivity, CreateNoteActivity::class.java).apply {
                            // Example: a dropdown id of 5 sends 5 under the key read from
                            // bundle_folderId, so CreateNoteActivity has to read the extra with
                            // that same string resource.
                            putExtra(mainActivity.getString(R.string.bundle_folderId), folderId)
                        }
                    } else {
                        Intent(mainActivity, CreateNoteActivity::class.java)
                    }
                } else {
                    Intent(mainActivity, CreateNoteActivity::class.java)
                }
                // The same launcher serves every page, so the result always ends in
                // onActivityResult below.
                mainActivity.activityResultLauncher.launch(intent)
                // The new-note item opens a screen and is not kept as the selected tab.
                return false
            }
        }
        return true
    }

    /**
     * Only RESULT_OK reloads the home notes; cancelled results leave the list untouched. The cast
     * expects an ActivityResult from the launcher.
     */
    override fun onActivityResult(result: ActivityResult) {
        (result as ActivityResult).takeIf { it.resultCode == Activity.RESULT_OK }?.run { mainActivity.homeFragment.reloadNotes() }
    }
}

