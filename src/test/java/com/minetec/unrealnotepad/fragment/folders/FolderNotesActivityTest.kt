/*
 * Exercises FolderNotesActivity against the test database: each test starts with folder "Projects"
 * holding subfolder "Sub" and note "Plan", plus an unfiled note "Elsewhere". open() taps the
 * folder's card on the Folders tab, captures the intent that tap starts, and builds the activity
 * with it, so the screen receives the extras the tab supplies. rows() reads titles from the
 * NoteListAdapter, where subfolder rows come before notes in every expected list. row() and
 * sheetOption() turn titles and option ids into clicks, and pickMoveTarget finishes any move by
 * tapping a folder in the move sheet.
 */
package com.minetec.unrealnotepad.fragment.folders

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.FNotes
import app.data.FolderData
import app.home.BackupViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FolderNotesActivity
import com.minetec.unrealnotepad.activity.FolderScreen
import com.minetec.unrealnotepad.activity.MoveNotesAction
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import app.data.MoveToData
import androidx.fragment.app.FragmentManager
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.fragment.FolderFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import kotlinx.coroutines.flow.first
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.waitFor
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
import org.robolectric.shadows.ShadowToast

/** Picks the folder named `name` in the open move-to-folder sheet. */
internal fun FragmentManager.pickMoveTarget(name: String) {
    // The sheet and then its named row are each awaited, because the list fills after the sheet
    // resumes; single() fails if two move sheets are open.
    waitFor { fragments.any { it is MoveToFolderFragment && it.isResumed } }
    val sheet = fragments.filterIsInstance<MoveToFolderFragment>().single()
    waitFor { sheet.adapter.items.any { (it as MoveToData).name == name } }
    // indexOfFirst gives the adapter position; the following wait makes sure the RecyclerView has
    // bound a holder there before the click.
    val at = sheet.adapter.items.indexOfFirst { (it as MoveToData).name == name }
    waitFor { sheet.binding.recyclerView.findViewHolderForAdapterPosition(at) != null }
    sheet.binding.recyclerView.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
}

/** A folder's screen, opened from its card on the Folders tab with the intent the tab builds. */
@RunWith(RobolectricTestRunner::class)
class FolderNotesActivityTest {
    @get:Rule
    val db = DatabaseTestRule()
    private lateinit var repository: FoldersRepository
    /**
     * The id addFolder returns for "Projects"; tests compare note folder ids and intent extras
     * against it.
     */
    private var work = 0

    @Before
    fun addFolderAndNotes() = runBlocking {
        // Clearing the DataStore keeps a sort or layout saved by an earlier test from changing the
        // row order expected here.
        db.app.dataStore.edit { it.clear() }
        repository = FoldersRepository(db.app)
        work = repository.addFolder(Folders(0, "Projects", modifiedTime = ""))
        repository.addFolder(Folders(0, "Sub", parentFolderId = work, modifiedTime = ""))
        // "Elsewhere" is inserted without a folder id, so it must never appear in the folder's
        // rows.
        listOf(note("Plan", folderId = work), note("Elsewhere")).forEach { repository.notesDao.insertNote(it) }
    }

    /** Taps the folder's card on the Folders tab and starts the screen that tap asks for. */
    private fun open(): FolderNotesActivity {
        val screen = Robolectric.buildActivity(FolderScreen::class.java).setup().get()
        val tab = FolderFragment()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Eight items are the seven fixed rows plus "Projects"; "Sub" is not among them. Position
        // 7 must be bound before its holder is cast to BackupViewHolder.
        waitFor { tab.binding.list.adapter?.itemCount == 8 && tab.binding.list.findViewHolderForAdapterPosition(7) != null }
        assertEquals("Projects", (tab.adapter.items[7] as FolderData).folderName)
        (tab.binding.list.findViewHolderForAdapterPosition(7) as BackupViewHolder).binding.card.performClick()
        // nextStartedActivity removes the intent from the shadow's queue; the activity is then
        // built here with exactly that intent.
        val intent = shadowOf(screen).nextStartedActivity
        return Robolectric.buildActivity(FolderNotesActivity::class.java, intent).setup().get()
    }

    /**
     * Returns null while no adapter is set, so waits comparing against a list keep polling instead
     * of throwing.
     */
    private fun FolderNotesActivity.rows(): List<String>? =
        binding.folderNotesRv.adapter?.let { (it as app.home.NoteListAdapter).items.map { row -> (row as FNotes).title } }

    private fun FolderNotesActivity.row(title: String): View {
        val list = binding.folderNotesRv
        // The list is laid out at 1080x1920 so rows get holders; a title that is missing or not
        // bound gives index -1 or a null holder, and !! throws.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val items = (list.adapter as app.home.NoteListAdapter).items
        return list.findViewHolderForAdapterPosition(items.indexOfFirst { (it as FNotes).title == title })!!.itemView
    }

    /**
     * Opens the toolbar's bottom sheet and clicks the option with the given id inside the newest
     * dialog.
     */
    private fun FolderNotesActivity.sheetOption(id: Int) {
        binding.toolbarMore.performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(id)!!.performClick()
    }

    @Test
    fun theFolderShowsItsNameSubfoldersAndNotesAndOpensANoteAndASubfolder() {
        val folder = open()
        // "Sub" comes before "Plan" because subfolders are listed first, and "Elsewhere" is
        // absent.
        waitFor { folder.rows() == listOf("Sub", "Plan") }
        assertEquals("Projects", folder.binding.folderName.text.toString())

        folder.row("Plan").performClick()
        shadowOf(folder).nextStartedActivity.apply {
            assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", component!!.className)
            // A positive extra_note_id means an existing note was opened; 0 is the default
            // returned when the extra is missing.
            assertTrue(getLongExtra(folder.getString(R.string.extra_note_id), 0) > 0)
        }
        folder.row("Sub").performClick()
        val sub = shadowOf(folder).nextStartedActivity
        assertEquals(FolderNotesActivity::class.java.name, sub.component!!.className)
        Robolectric.buildActivity(FolderNotesActivity::class.java, sub).setup().get().apply {
            waitFor { binding.folderName.text.toString() == "Sub" }
        }
    }

    @Test
    fun aFolderWithOnlyASubfolderAndNoNotesShowsTheSubfolder() {
        // Deletes the only note in "Projects", so the folder holds just its subfolder.
        runBlocking { repository.notesDao.deleteNote(repository.notesDao.getNoteIdsInFolder(work).single()) }
        val folder = open()
        waitFor { folder.rows() == listOf("Sub") }
    }

    @Test
    fun theNewButtonStartsANoteInThisFolderOrMakesASubfolderAndABlankNameIsRefused() {
        val folder = open()
        folder.binding.allNotesNewNote.performClick()
        // firstOption starts a new note, and the intent must carry work as the folder id.
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.firstOption).performClick()
        shadowOf(folder).nextStartedActivity.apply {
            assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", component!!.className)
            assertEquals(work, getIntExtra(folder.getString(R.string.bundle_folderId), 0))
        }

        folder.binding.allNotesNewNote.performClick()
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.secondOption).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val save = dialog.findViewById<Button>(R.id.updateIconType)!!
        // The first save with an empty name sets the field's error instead of saving, so the same
        // dialog is filled in and saved again.
        save.performClick()
        assertEquals(folder.getString(R.string.folder_name_required), dialog.findViewById<EditText>(R.id.folderName)!!.error)
        dialog.findViewById<EditText>(R.id.folderName)!!.setText("Drafts")
        save.performClick()
        // Either order of the two subfolders is accepted; only their place above "Plan" is
        // checked.
        waitFor { folder.rows() == listOf("Drafts", "Sub", "Plan") || folder.rows() == listOf("Sub", "Drafts", "Plan") }
    }

    @Test
    fun theOptionsSheetRenamesTheFolderAndALongPressEditsASubfolder() {
        val folder = open()
        waitFor { folder.rows() == listOf("Sub", "Plan") }
        // The rename dialog opens with the current name, and saving must update both the header
        // and the stored folder.
        folder.sheetOption(R.id.renameOption)
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            assertEquals("Projects", findViewById<EditText>(R.id.folderName)!!.text.toString())
            findViewById<EditText>(R.id.folderName)!!.setText("Work")
            findViewById<Button>(R.id.updateIconType)!!.performClick()
        }
        waitFor { folder.binding.folderName.text.toString() == "Work" }
        assertEquals("Work", runBlocking { repository.getFolder(work)!!.folderName })

        // The long press shows a popup only after the main looper idles; secondText reuses the
        // name dialog to rename the subfolder.
        folder.row("Sub").performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<TextView>(R.id.secondText).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            findViewById<EditText>(R.id.folderName)!!.setText("Subfolder")
            findViewById<Button>(R.id.updateIconType)!!.performClick()
        }
        waitFor { folder.rows() == listOf("Subfolder", "Plan") }
    }

    @Test
    fun theOptionsSheetSortsByTitleUpdatedAndCreatedAndSwitchesTheLayoutAndTheNextOpeningKeepsIt() {
        // Two more notes in the folder make four rows: "Sub" plus three notes, enough for the sort
        // orders below to differ.
        runBlocking { listOf(note("Zoo", "2026-12-01 09:00:00", folderId = work), note("Ant", "2026-11-30 09:00:00", folderId = work)).forEach { repository.notesDao.insertNote(it) } }
        val folder = open()
        waitFor { folder.rows()?.size == 4 }
        folder.binding.toolbarMore.performClick()
        val tabs = ShadowDialog.getLatestDialog().findViewById<TabLayout>(R.id.sortTabs)
        // The sheet first selects the saved sort (Created when none is saved).
        waitFor { tabs.selectedTabPosition == 1 }
        val updated = listOf("Sub", "Zoo", "Ant", "Plan")
        // Title, then Updated, Created (newest first) and Updated again.
        listOf(2 to listOf("Sub", "Ant", "Plan", "Zoo"), 0 to updated, 1 to listOf("Sub", "Ant", "Zoo", "Plan"), 0 to updated).forEach { (tab, order) ->
            tabs.getTabAt(tab)!!.select()
            waitFor { folder.rows() == order }
        }

        // GridLayoutManager also extends LinearLayoutManager, so the starting layout is neither a
        // list nor a grid; choosing listLayout switches it to a list.
        assertTrue(folder.binding.folderNotesRv.layoutManager !is LinearLayoutManager)
        folder.sheetOption(R.id.listLayout)
        assertTrue(folder.binding.folderNotesRv.layoutManager is LinearLayoutManager)
        // The saved layout is polled because the write lands asynchronously; the reopened screen
        // below must read it back.
        waitFor { runBlocking { PrefManager.getLayout(db.app).first() } == 2 }
        // The reopened screen loads its list before the test ends, so none of its work runs into the next test
        open().apply {
            waitFor { rows()?.size == 4 }
            assertTrue(binding.folderNotesRv.layoutManager is LinearLayoutManager)
        }
    }

    @Test
    fun deletingTheFolderKeepsItsNotesOrTakesThemWithIt() {
        // The subfolder is removed first, so the folder holds only "Plan" and the delete covers
        // just notes.
        runBlocking { repository.folderDao.deleteFolder(repository.folderDao.getSubFolderIds(work).single()) }
        val folder = open()
        waitFor { folder.rows() == listOf("Plan") }
        folder.sheetOption(R.id.deleteOption)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.confirmYes)!!.performClick()
        waitFor { folder.isFinishing }
        runBlocking {
            // This passes whether getFolder returns null or a folder under another name; the kept
            // note must end up with folder id 0.
            assertTrue(repository.getFolder(work)?.folderName != "Projects")
            assertEquals(0, repository.notesDao.getAllNotes().single { it.title == "Plan" }.folderId)
        }

        // "Temp" and its note "Gone" are opened directly, with the folder id passed under the
        // layout_config_note_pos key; deleteAllOption must remove the note together with the
        // folder.
        val other = runBlocking { repository.addFolder(Folders(0, "Temp", modifiedTime = "")).also {
            repository.notesDao.insertNote(note("Gone", folderId = it)) } }
        val temp = Robolectric.buildActivity(FolderNotesActivity::class.java,
            Intent(db.app, FolderNotesActivity::class.java).putExtra(db.app.getString(R.string.layout_config_note_pos), other)).setup().get()
        waitFor { temp.rows() == listOf("Gone") }
        temp.sheetOption(R.id.deleteAllOption)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.confirmYes)!!.performClick()
        waitFor { temp.isFinishing }
        assertTrue(runBlocking { repository.notesDao.getAllNotes() }.none { it.title == "Gone" })
    }

    @Test
    fun selectedNotesMoveToAnotherFolderThroughTheMoveSheet() {
        val folder = open()
        waitFor { folder.rows() == listOf("Sub", "Plan") }
        val other = runBlocking { repository.addFolder(Folders(0, "Other", modifiedTime = "")) }
        // the selection as the list reports it (a long-press on a note row here is not joined yet)
        folder.onSelectionChanged((folder.adapter.items).filter { (it as FNotes).title == "Plan" }.map { it as FNotes })
        MoveNotesAction(folder)()
        folder.supportFragmentManager.pickMoveTarget("Other")
        waitFor { ShadowToast.getTextOfLatestToast() == "Moved to Other" }
        assertEquals(other, runBlocking { repository.notesDao.getAllNotes().single { it.title == "Plan" }.folderId })
        // A finished move must also clear the selection.
        assertTrue(folder.viewModel.selectedNotes.isEmpty())
    }

    @Test
    fun aLongPressedSubfolderMovesToAnotherFolder() {
        val folder = open()
        waitFor { folder.rows() == listOf("Sub", "Plan") }
        val other = runBlocking { repository.addFolder(Folders(0, "Other", modifiedTime = "")) }
        folder.row("Sub").performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // firstText on the subfolder's popup moves it; it then leaves the rows and becomes the
        // only subfolder of "Other".
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<TextView>(R.id.firstText).performClick()
        folder.supportFragmentManager.pickMoveTarget("Other")
        waitFor { folder.rows() == listOf("Plan") }
        assertEquals(1, runBlocking { repository.folderDao.getSubFolderIds(other) }.size)
    }

    @Test
    fun aLongPressedNoteIsSelectedAndMovesOutOfTheList() {
        // "Keep" leaves a note in the list after "Plan" moves out; the rows are compared as a set
        // because no sort is asserted here.
        runBlocking { repository.notesDao.insertNote(note("Keep", folderId = work)) }
        val folder = open()
        waitFor { folder.rows()?.toSet() == setOf("Sub", "Plan", "Keep") }
        val other = runBlocking { repository.addFolder(Folders(0, "Other", modifiedTime = "")) }
        // In each layout, one long press selects "Plan" and a second one deselects it, so the next
        // layout starts with nothing selected; in a grid, a note row spans one column.
        for (layout in listOf(R.id.gridLayout, R.id.listLayout, R.id.staggeredLayout)) {
            folder.sheetOption(layout)
            if (layout == R.id.gridLayout) assertEquals(1, (folder.row("Plan").layoutParams as GridLayoutManager.LayoutParams).spanSize)
            folder.row("Plan").performLongClick()
            assertEquals(listOf("Plan"), folder.viewModel.selectedNotes.map { it.title })
            folder.row("Plan").performLongClick()
        }
        // Selects "Plan" once more, this time for the move.
        folder.row("Plan").performLongClick()
        MoveNotesAction(folder)()
        folder.supportFragmentManager.pickMoveTarget("Other")
        waitFor { runBlocking { repository.notesDao.getAllNotes().single { it.title == "Plan" }.folderId } == other }
        waitFor { folder.rows() == listOf("Sub", "Keep") }
    }
}
