/*
 * Tests the Home tab as launched from the launcher: the note list and its empty state, the options
 * sheet that sets layout and sort order, the folder drop-down, and the selection bar reached by
 * long press. Each test clears the stored settings and stores three notes with set times and
 * folders through FoldersRepository. It then starts the app and waits until Home lists them in an
 * expected order. Helpers reach popups and dialogs through Robolectric's shadows and wait on
 * recycler rows, because the list, the folders and the settings all arrive asynchronously.
 */
package com.minetec.unrealnotepad.start

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.data.MoveToData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.activity.NotesSettingsActivity
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.waitFor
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Home tab as MainActivity shows it at the program's start: list, options, drop-down and selection mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTabTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * A getter, so each use builds a new FoldersRepository on the current rule's app.
     */
    private val repository get() = FoldersRepository(db.app)

    @Before
    fun clearSettings() = runBlocking { db.app.dataStore.edit { it.clear() }; Unit }

    /** banana is the newest (modified) and the first made; Apple and Cucumber are in folder Work (5). */
    private fun addNotes() = runBlocking {
        // The folder with id 5 is stored before the notes that refer to it.
        repository.addFolder(Folders(5, "Work", modifiedTime = ""))
        listOf(
            note("banana", "2026-01-03 09:00:00").copy(body = listOf(NoteBody("N", "1", "yellow fruit", false))),
            note("Apple", "2026-01-02 09:00:00", folderId = 5),
            note("Cucumber", "2026-01-01 09:00:00", folderId = 5),
        ).forEach { repository.notesDao.insertNote(it) }
    }

    private val MainActivity.home get() = supportFragmentManager.findFragmentByTag("Home") as HomeFragment
    /**
     * Every adapter item is cast to Note. The cast throws while items of another type are listed,
     * and isListShowing absorbs that with runCatching.
     */
    private fun HomeFragment.titles() = adapter.items.map { (it as Note).title }
    private fun HomeFragment.row(position: Int): View {
        // Rows bind after the data arrives, so the helper waits for the holder before returning
        // its view.
        waitFor { binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
        return binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }
    /**
     * The launch waits until Home is attached and lists exactly these titles in this order.
     */
    private fun start(vararg titles: String) = launchApp { it.home.isAdded && it.home.isListShowing(titles) }.home
    private fun HomeFragment.isListShowing(titles: Array<out String>) =
        view?.findViewById<View>(R.id.recyclerView)?.visibility == View.VISIBLE &&
            runCatching { titles() }.getOrNull() == titles.toList()
    private fun HomeFragment.awaitTitles(vararg titles: String) = waitFor { titles() == titles.toList() }

    /** Taps the folder name above the list, then the named folder's row in the drop-down it opens. */
    private fun HomeFragment.pickInFolderDropDown(folder: String) {
        // The drop-down's rows come from folderList, so the folder must be loaded before the popup
        // opens.
        waitFor { folderViewModel.folderList.any { it.folderName == folder } }
        binding.folderName.performClick()
        // The popup's content view holds the folder list as its first child.
        val list = (shadowOf(db.app).latestPopupWindow.contentView as ViewGroup).getChildAt(0) as RecyclerView
        // The row is found by the folder's index in folderList, so the drop-down must list folders
        // in that same order.
        val position = folderViewModel.folderList.indexOfFirst { it.folderName == folder }
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The more button's popup, its "more options" entry, then in the sheet a layout tab and a sort row. */
    private fun HomeFragment.chooseInOptionsSheet(layoutTab: Int, sortRow: Int) {
        binding.moreButton.performClick()
        // The entry with id third in the more-button popup opens the options bottom sheet.
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.third).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The layout is chosen by tab index. These tests pair index 0 with a grid and index 2 with
        // a plain linear list.
        sheet.findViewById<TabLayout>(R.id.radioGroup)!!.getTabAt(layoutTab)!!.select()
        // The 300 ms idle lets the tab change settle before the sort row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        sheet.findViewById<View>(sortRow)!!.performClick()
    }

    @Test
    fun homeListsTheNotesNewestFirstOrShowsTheEmptyState() {
        val empty = launchApp { it.findViewById<View>(R.id.emptyState)?.visibility == View.VISIBLE }.home
        assertEquals(View.GONE, empty.binding.recyclerView.visibility)

        // The notes are added after the first launch, so the next start must query them again.
        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        assertEquals(View.GONE, home.binding.emptyState.visibility)
    }

    @Test
    fun theLayoutTheBodyPreviewAndTheSortOrderAreKeptForTheNextStart() {
        addNotes()
        val first = start("banana", "Apple", "Cucumber")
        // With the body preview on, the first row shows its bottomLayout.
        assertTrue(first.row(0).findViewById<View>(R.id.bottomLayout).visibility == View.VISIBLE)
        // the note body is hidden with the notes settings screen's switch
        Robolectric.buildActivity(NotesSettingsActivity::class.java).setup().get().findViewById<View>(R.id.toggleSecond).performClick()
        waitFor { runBlocking { PrefManager.getShowNoteBody(db.app).first() } == false }
        // Before any choice is made, the list uses a staggered grid.
        assertTrue(first.binding.recyclerView.layoutManager is StaggeredGridLayoutManager)
        first.chooseInOptionsSheet(0, R.id.sortByName)
        // Sorting by name ignores case, giving Apple, banana, Cucumber rather than the code-point
        // order that would put banana last.
        first.awaitTitles("Apple", "banana", "Cucumber")
        assertTrue(first.binding.recyclerView.layoutManager is GridLayoutManager)
        // The layout choice is stored as 0 and, on the next line, the sort choice as 1.
        waitFor { runBlocking { PrefManager.getLayout(db.app).first() } == 0 }
        waitFor { runBlocking { PrefManager.getNotesSorting(db.app).first() } == 1 }

        // A fresh launch must read the stored choices back: a grid, sorted by name, and no body
        // preview on row 1.
        val byTitle = start("Apple", "banana", "Cucumber")
        assertTrue(byTitle.binding.recyclerView.layoutManager is GridLayoutManager)
        assertEquals(View.GONE, byTitle.row(1).findViewById<View>(R.id.bottomLayout).visibility)

        byTitle.chooseInOptionsSheet(2, R.id.sortByDateCreated)
        waitFor { runBlocking { PrefManager.getNotesSorting(db.app).first() } == 2 }
        // Sort 2 orders by date created, which the test expects to give Cucumber, Apple, banana.
        val byCreated = start("Cucumber", "Apple", "banana")
        val list = byCreated.binding.recyclerView.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so the second check is the one that rules
        // out a grid.
        assertTrue(list is LinearLayoutManager && list !is GridLayoutManager)
    }

    @Test
    fun theFolderDropDownShowsOnlyThatFoldersNotes() {
        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        home.pickInFolderDropDown("Work")
        home.awaitTitles("Apple", "Cucumber")
        // The folder name above the list switches to the picked folder's name.
        waitFor { home.binding.folderName.text == "Work" }
    }

    @Test
    fun longPressedNotesAreTrashedCopiedAndSharedFromTheSelectionBar() {
        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        // A long press selects banana to start selection, and a plain tap then adds Cucumber,
        // giving a count of 2.
        home.row(0).performLongClick()
        home.row(2).performClick()
        assertEquals(View.VISIBLE, home.binding.selectionBar.visibility)
        assertEquals("2", home.binding.selectionCount.text.toString())
        home.binding.trashButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Only Apple remains once both selected notes are trashed.
        home.awaitTitles("Apple")
        waitFor { home.binding.selectionBar.visibility == View.GONE }

        home.row(0).performLongClick()
        home.binding.copyButton.performClick()
        // Copying the selected Apple adds a second note with the same title, and the selection is
        // emptied afterwards.
        home.awaitTitles("Apple", "Apple")
        waitFor { home.adapter.host.isEmpty() }

        home.row(0).performLongClick()
        home.binding.shareButton.performClick()
        val shared = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        // The text handed to the chooser begins with the selected note's title.
        assertTrue(shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Apple"))

        // back leaves selection mode and stays on Home
        home.row(0).performLongClick()
        home.requireActivity().onBackPressedDispatcher.onBackPressed()
        waitFor { home.binding.selectionBar.visibility == View.GONE }
        assertTrue(home.isVisible)
    }

    @Test
    fun selectedNotesMoveToAFolderCreatedAndPickedInTheMoveToFolderSheet() {
        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        // Selects banana, the first row, as the note to move.
        home.row(0).performLongClick()
        home.binding.moveButton.performClick()
        // The move sheet is added to Home's parent fragment manager with the tag "Move". Waiting
        // until it is resumed means its binding and adapter exist.
        waitFor { home.parentFragmentManager.findFragmentByTag("Move")?.isResumed == true }
        val sheet = home.parentFragmentManager.findFragmentByTag("Move") as MoveToFolderFragment
        sheet.binding.createFolderButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.folderName)!!.setText("Ideas")
        // Once the name is typed, tapping updateIconType is what makes "Ideas" appear in the
        // sheet's list.
        dialog.findViewById<View>(R.id.updateIconType)!!.performClick()
        waitFor { sheet.adapter.items.any { (it as MoveToData).name == "Ideas" } }
        val ideas = sheet.adapter.items.indexOfFirst { (it as MoveToData).name == "Ideas" }
        waitFor { sheet.binding.recyclerView.findViewHolderForAdapterPosition(ideas) != null }
        sheet.binding.recyclerView.findViewHolderForAdapterPosition(ideas)!!.itemView.performClick()
        // The toast text is the signal that the move has finished.
        waitFor { ShadowToast.getTextOfLatestToast() == "Moved to Ideas" }
        assertEquals(View.GONE, home.binding.selectionBar.visibility)
        home.pickInFolderDropDown("Ideas")
        // Filtering Home by the new folder shows only banana, so the move was stored.
        home.awaitTitles("banana")
    }
}
