package com.minetec.unrealnotepad.activity

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.CalendarFragment
import com.minetec.unrealnotepad.fragment.FolderFragment
import com.minetec.unrealnotepad.fragment.NewSearchFragment
import com.google.android.material.navigation.NavigationBarView

/**
 * Handles reselection of bottom navigation items, and the result of the note-creation screen
 * launched from here.
 */
class MainActivityNavigationHandler(val mainActivity: MainActivity) : ActivityResultCallback<Any>, NavigationBarView.OnItemReselectedListener {
    override fun onNavigationItemReselected(item: MenuItem) {
        when (item.itemId) {
            R.id.nav_item_home -> mainActivity.showFragment(
                mainActivity.homeFragment,
                "Home"
            )
            R.id.nav_item_search -> mainActivity.showFragment(
                mainActivity.searchFragment.value as NewSearchFragment,
                "Search"
            )
            R.id.nav_item_folder -> mainActivity.showFragment(
                mainActivity.folderFragment.value as FolderFragment,
                "Folder"
            )
            R.id.nav_item_calendar -> mainActivity.showFragment(
                mainActivity.calendarFragment.value as CalendarFragment,
                "Calendar"
            )
            R.id.nav_item_new_note -> {
                // Only the Home page forwards a folder id. Every other page opens
                // CreateNoteActivity with no extras.
                val intent: Intent = if (mainActivity.viewModel.currentPage == "Home") {
                    // A missing folder id is still passed along; only -1 means "no folder"
                    val folderId: Int? = mainActivity.homeFragment.homeViewModel.selectedNoteId.value
                    if (folderId != -1) {
                        Intent(
                            mainActivity,
                            CreateNoteActivity::class.java
                        ).apply {
                            putExtra(mainActivity.getString(R.string.bundle_folderId), folderId)
                        }
                    } else {
                        Intent(
                            mainActivity,
                            CreateNoteActivity::class.java
                        )
                    }
                } else {
                    Intent(
                        mainActivity,
                        CreateNoteActivity::class.java
                    )
                }
                // The same launcher serves every page, so the result always ends in
                // onActivityResult below.
                mainActivity.activityResultLauncher.launch(intent)
            }
        }
    }

    /**
     * Only RESULT_OK reloads the home notes; cancelled results leave the list untouched. The cast
     * expects an ActivityResult from the launcher.
     */
    override fun onActivityResult(result: Any?) {
        (result as ActivityResult).takeIf { it.resultCode == Activity.RESULT_OK }?.run { mainActivity.homeFragment.reloadNotes() }
    }
}
