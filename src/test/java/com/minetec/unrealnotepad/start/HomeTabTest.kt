package com.minetec.unrealnotepad.start

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.layout.binding.MoreOptionsBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.FolderDropDownListener
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.HomeMoreOptionsClickListener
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Home tab as MainActivity shows it at the program's start: list, options, drop-down and selection mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTabTest {
    @get:Rule
    val db = DatabaseTestRule()
    private val repository get() = FoldersRepository(db.app)

    @Before
    fun clearSettings() = runBlocking { db.app.dataStore.edit { it.clear() }; Unit }

    /** banana is the newest (modified) and the first made; Apple and Cucumber are in folder Work (5). */
    private fun addNotes() = runBlocking {
        repository.addFolder(Folders(5, "Work", modifiedTime = ""))
        listOf(
            note("banana", "2026-01-03 09:00:00").copy(body = listOf(NoteBody("N", "1", "yellow fruit", false))),
            note("Apple", "2026-01-02 09:00:00", folderId = 5),
            note("Cucumber", "2026-01-01 09:00:00", folderId = 5),
        ).forEach { repository.notesDao.insertNote(it) }
    }

    private val MainActivity.home get() = supportFragmentManager.findFragmentByTag("Home") as HomeFragment
    private fun HomeFragment.titles() = adapter.items.map { (it as Note).title }
    private fun HomeFragment.row(position: Int): View {
        waitFor { binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
        return binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun start(vararg titles: String) = launchApp { it.home.isAdded && it.home.isListShowing(titles) }.home
    private fun HomeFragment.isListShowing(titles: Array<out String>) =
        view?.findViewById<View>(R.id.recyclerView)?.visibility == View.VISIBLE &&
            runCatching { titles() }.getOrNull() == titles.toList()
    private fun HomeFragment.awaitTitles(vararg titles: String) = waitFor { titles() == titles.toList() }

    @Test
    fun homeListsTheNotesNewestFirstOrShowsTheEmptyState() {
        val empty = launchApp { it.findViewById<View>(R.id.emptyState)?.visibility == View.VISIBLE }.home
        assertEquals(View.GONE, empty.binding.recyclerView.visibility)

        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        assertEquals(View.GONE, home.binding.emptyState.visibility)
    }

    @Test
    fun theLayoutTheBodyPreviewAndTheSortOrderAreKeptForTheNextStart() {
        addNotes()
        val first = start("banana", "Apple", "Cucumber")
        assertTrue(first.row(0).findViewById<View>(R.id.bottomLayout).visibility == View.VISIBLE)
        // The more-options sheet is not built: its layout tab calls setViewMode(mode, true) and its sort rows
        // HomeMoreOptionsClickListener (0 title, 1 created); the settings screen's body switch writes showNoteBody.
        runBlocking { PrefManager.showNoteBody(db.app, false) }
        assertTrue(first.binding.recyclerView.layoutManager is StaggeredGridLayoutManager)
        first.setViewMode(0, true)
        HomeMoreOptionsClickListener(first, MoreOptionsBinding.inflate(first.layoutInflater), 0).onClick(null)
        first.awaitTitles("Apple", "banana", "Cucumber")
        waitFor { runBlocking { PrefManager.getLayout(db.app).first() } == 0 }
        waitFor { runBlocking { PrefManager.getNotesSorting(db.app).first() } == 1 }

        val byTitle = start("Apple", "banana", "Cucumber")
        assertTrue(byTitle.binding.recyclerView.layoutManager is GridLayoutManager)
        assertEquals(View.GONE, byTitle.row(1).findViewById<View>(R.id.bottomLayout).visibility)

        byTitle.setViewMode(2, true)
        HomeMoreOptionsClickListener(byTitle, MoreOptionsBinding.inflate(byTitle.layoutInflater), 1).onClick(null)
        waitFor { runBlocking { PrefManager.getNotesSorting(db.app).first() } == 2 }
        val byCreated = start("Cucumber", "Apple", "banana")
        val list = byCreated.binding.recyclerView.layoutManager
        assertTrue(list is LinearLayoutManager && list !is GridLayoutManager)
    }

    @Test
    fun theFolderDropDownShowsOnlyThatFoldersNotes() {
        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        // The drop-down popup is not built: picking a folder in it calls passFolderFromDropDown.
        FolderDropDownListener(PopupWindow(home.requireContext()), home).passFolderFromDropDown(5)
        home.awaitTitles("Apple", "Cucumber")
        waitFor { home.binding.folderName.text == "Work" }
    }

    @Test
    fun longPressedNotesAreTrashedCopiedAndSharedFromTheSelectionBar() {
        addNotes()
        val home = start("banana", "Apple", "Cucumber")
        home.row(0).performLongClick()
        home.row(2).performClick()
        assertEquals(View.VISIBLE, home.binding.selectionBar.visibility)
        assertEquals("2", home.binding.selectionCount.text.toString())
        home.binding.trashButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        home.awaitTitles("Apple")
        waitFor { home.binding.selectionBar.visibility == View.GONE }

        home.row(0).performLongClick()
        home.binding.copyButton.performClick()
        home.awaitTitles("Apple", "Apple")
        waitFor { home.adapter.host.isEmpty() }

        home.row(0).performLongClick()
        home.binding.shareButton.performClick()
        val shared = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        assertTrue(shared.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Apple"))

        // back leaves selection mode and stays on Home
        home.row(0).performLongClick()
        home.requireActivity().onBackPressedDispatcher.onBackPressed()
        waitFor { home.binding.selectionBar.visibility == View.GONE }
        assertTrue(home.isVisible)
    }
}
