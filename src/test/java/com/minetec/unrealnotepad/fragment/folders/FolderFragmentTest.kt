/*
 * Exercises the Folders tab inside a FolderScreen against a fresh database and emptied settings.
 * Folders are written through FoldersRepository and sorting and layout through PrefManager; show
 * then builds a new screen and waits for the list to settle. The tests drive taps, dialogs, popups
 * and sheets, then poll until the list or the saved setting changes. List positions 0 to 5 hold
 * the fixed tiles, 6 the new-folder banner and 7 onward the user's folders.
 */
package com.minetec.unrealnotepad.fragment.folders

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.FolderData
import app.home.BackupViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FolderScreen
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.enums.Activities
import com.minetec.unrealnotepad.fragment.FolderFragment
import com.minetec.unrealnotepad.fragment.folderIcon.IconPickerSheet
import com.minetec.unrealnotepad.fragment.folderIcon.SolidIconsFragment
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Folders tab hosted as MainActivity hosts it: a FolderFragment in a BaseActivity screen. */
@RunWith(RobolectricTestRunner::class)
class FolderFragmentTest {
    @get:Rule
    val db = DatabaseTestRule()

    /**
     * JUnit needs a void method, so Unit replaces the edited preferences; clearing stops one
     * test's sort or layout choice from reaching the next.
     */
    @Before
    fun clearSettings() = runBlocking { db.app.dataStore.edit { it.clear() }; Unit }

    /**
     * Up to 2000 rounds of idling the main looper, checking, then sleeping 10 ms, so background
     * database and settings work gets about 20 seconds before the test fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Shows the tab and waits until its list holds the six tiles, the new-folder banner and `folders` folders. */
    private fun show(folders: Int): FolderFragment {
        val screen = Robolectric.buildActivity(FolderScreen::class.java).setup().get()
        val fragment = FolderFragment()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Six tiles plus the banner make 7, so show(2) waits for 9 items.
        waitFor { fragment.binding.list.adapter?.itemCount == 7 + folders }
        return fragment
    }

    /**
     * Every item is cast to FolderData, tiles and banner included, so the banner appears as an
     * empty name.
     */
    private fun FolderFragment.names() = adapter.items.map { (it as FolderData).folderName }

    private fun addFolders(vararg names: String) = runBlocking {
        names.forEach { FoldersRepository(db.app).addFolder(Folders(0, it, modifiedTime = "")) }
    }

    @Test
    fun theTilesAndTheFoldersAreShownByNameOrByIdAndTheOptionsSheetSortsByName() {
        // Notes is added too but appears nowhere in the list, and show waits for only two folders,
        // so a folder by that name is left out of the tab.
        addFolders("Zeta", "Notes", "Alpha")
        runBlocking { PrefManager.setFolderSorting(db.app, 1) }
        val byName = show(2)
        assertEquals(listOf("Unsorted", "Starred", "Locked", "Reminders", "Archive", "Trash", "", "Alpha", "Zeta"), byName.names())
        // A view holder exists only after a layout pass, hence the wait before reading the title.
        waitFor { byName.binding.list.findViewHolderForAdapterPosition(7) != null }
        assertEquals("Alpha", (byName.binding.list.findViewHolderForAdapterPosition(7) as BackupViewHolder).binding.title.text)

        runBlocking { PrefManager.setFolderSorting(db.app, 2) }
        // Sorting 2 keeps the order the folders were added in: Zeta before Alpha.
        val byId = show(2)
        assertEquals(listOf("Zeta", "Alpha"), byId.names().drop(7))
        byId.binding.icon.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sortByName).performClick()
        waitFor { byId.names().drop(7) == listOf("Alpha", "Zeta") }
        // Waits until the stored setting read back through MappedFlow is 1, the value that gave
        // the by-name order, so the choice is saved and not only shown.
        waitFor { runBlocking { MappedFlow<Int>(db.app.dataStore.data, 5).first() } == 1 }
    }

    @Test
    fun theLayoutSettingPicksGridStaggeredOrListAndTheOptionsSheetSwitchesAndSavesIt() {
        addFolders("Alpha")
        // Each mode is written first and then shown in a new screen.
        val managers = (0..2).map { mode ->
            runBlocking { PrefManager.setFolderLayout(db.app, mode) }
            show(1).binding.list.layoutManager
        }
        assertTrue(managers[0] is GridLayoutManager && managers[1] is StaggeredGridLayoutManager)
        assertTrue(managers[2] is LinearLayoutManager && managers[2] !is GridLayoutManager)
        // in the grid the new-folder banner (position 6) takes both columns
        assertEquals(listOf(1, 2, 1), (5..7).map { (managers[0] as GridLayoutManager).spanSizeLookup.getSpanSize(it) })

        runBlocking { PrefManager.setFolderLayout(db.app, 0) }
        val fragment = show(1)
        fragment.binding.icon.performClick()
        val tabs = ShadowDialog.getLatestDialog().findViewById<TabLayout>(R.id.viewTabs)
        // Advances the looper clock 300 ms so delayed work in the options sheet runs before and
        // after the tab is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(fragment.binding.list.layoutManager !is GridLayoutManager)
        // Tab 2 is stored as layout 2, the value that gave a plain list above.
        waitFor { runBlocking { MappedFlow<Int>(db.app.dataStore.data, 4).first() } == 2 }
    }

    @Test
    fun theNewFolderBannerOpensTheFolderDialogThatAddsTheFolder() {
        addFolders("Alpha")
        val fragment = show(1)
        waitFor { fragment.binding.list.findViewHolderForAdapterPosition(6) != null }
        fragment.binding.list.findViewHolderForAdapterPosition(6)!!.itemView
            .findViewById<View>(R.id.image_view_banner_picture).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.folderName)!!.setText("Ideas")
        dialog.findViewById<Button>(R.id.updateIconType)!!.performClick()
        // Once saved through updateIconType, the new folder follows Alpha.
        waitFor { fragment.names().drop(7) == listOf("Alpha", "Ideas") }
    }

    @Test
    fun theFolderDialogsIconOpensThePickerWhoseSearchedIconIsSavedWithTheFolderAndShownOnItsTile() {
        addFolders("Alpha")
        val fragment = show(1)
        waitFor { fragment.binding.list.findViewHolderForAdapterPosition(6) != null }
        fragment.binding.list.findViewHolderForAdapterPosition(6)!!.itemView
            .findViewById<View>(R.id.image_view_banner_picture).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.folderName)!!.setText("Trips")
        // faceCard opens the icon picker sheet; the sheet and its pages are child fragments,
        // waited for until resumed.
        dialog.findViewById<View>(R.id.faceCard)!!.performClick()
        val screen = fragment.requireActivity()
        waitFor { screen.supportFragmentManager.fragments.any { it is IconPickerSheet && it.isResumed } }
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<IconPickerSheet>().single()
        waitFor { sheet.childFragmentManager.fragments.any { it is SolidIconsFragment && it.isResumed } }
        val icons = sheet.childFragmentManager.fragments.filterIsInstance<SolidIconsFragment>().single()
        waitFor { icons.adapter.items.contains("house") }
        icons.binding.searchInput.setText("hous")
        // The partial query hous narrows the list to exactly house.
        waitFor { icons.adapter.items == listOf("house") }
        // Measured and laid out by hand so position 0 gets a view holder.
        icons.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        icons.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.first).performClick()
        waitFor { !sheet.isAdded }
        // The picked icon's name is written into the dialog's text view.
        assertEquals("house", dialog.findViewById<TextView>(R.id.faceIconDrawable)!!.text.toString())
        dialog.findViewById<Button>(R.id.updateIconType)!!.performClick()
        // Trips lands at position 8, after Alpha at 7.
        waitFor { fragment.names().drop(7) == listOf("Alpha", "Trips") && fragment.binding.list.findViewHolderForAdapterPosition(8) != null }
        assertEquals("house", (fragment.adapter.items[8] as FolderData).folderIcon)
        // The tile shows the icon's name as text in folderTileEmoji.
        assertEquals("house", fragment.binding.list.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<TextView>(R.id.folderTileEmoji).text.toString())
    }

    @Test
    fun aLongPressedFolderIsDeletedThroughThePopupAndItsConfirmation() {
        addFolders("Alpha", "Beta")
        val fragment = show(2)
        waitFor { fragment.binding.list.findViewHolderForAdapterPosition(7) != null }
        fragment.binding.list.findViewHolderForAdapterPosition(7)!!.itemView.performLongClick()
        // Idles so the popup opened by the long press is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(db.app).latestPopupWindow
        // The third entry reading lock confirms this is the folder popup before its second entry
        // is tapped.
        assertEquals(fragment.getString(R.string.lock), popup.contentView.findViewById<TextView>(R.id.third).text)
        popup.contentView.findViewById<View>(R.id.second).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.confirmYes)!!.performClick()
        // Alpha, the long-pressed folder at position 7, is gone and Beta remains.
        waitFor { fragment.names().drop(7) == listOf("Beta") }
    }

    @Test
    fun theTilesAndFoldersOpenTheirScreensWithTheKeysThoseScreensRead() {
        addFolders("Alpha")
        val fragment = show(1)
        val screen = shadowOf(fragment.requireActivity())
        // basicAdapterClick(2) is expected to open the starred list, with its extra read under a
        // key given as a literal resource id.
        fragment.basicAdapterClick(2)
        screen.nextStartedActivity.apply {
            assertEquals("com.minetec.unrealnotepad.activity.AllNotesActivity", component!!.className)
            assertEquals(Activities.STARRED, getSerializableExtra(fragment.getString(2131886203)))
        }
        // Captured before the tap so its id can be matched against the started intent.
        val alpha = fragment.adapter.items[7] as FolderData
        waitFor { fragment.binding.list.findViewHolderForAdapterPosition(7) != null }
        (fragment.binding.list.findViewHolderForAdapterPosition(7) as BackupViewHolder).binding.card.performClick()
        screen.nextStartedActivity.apply {
            assertEquals("com.minetec.unrealnotepad.activity.FolderNotesActivity", component!!.className)
            // The folder id travels as an int under layout_config_note_pos; the default 0 is what
            // a missing extra would give.
            assertEquals(alpha.folderId, getIntExtra(fragment.getString(R.string.layout_config_note_pos), 0))
        }
    }

    @Test
    fun aLongPressedFolderMovesIntoAnotherThroughTheMoveSheet() {
        addFolders("Alpha", "Beta")
        val fragment = show(2)
        waitFor { fragment.binding.list.findViewHolderForAdapterPosition(7) != null }
        fragment.binding.list.findViewHolderForAdapterPosition(7)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.fourth).performClick()
        // After pickMoveTarget with Beta, Alpha leaves the top level, moved into Beta.
        fragment.parentFragmentManager.pickMoveTarget("Beta")
        waitFor { fragment.names().drop(7) == listOf("Beta") }
    }
}
