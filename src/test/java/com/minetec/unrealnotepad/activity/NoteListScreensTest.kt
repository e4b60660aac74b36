/*
 * Opens each single-list screen on a fresh database holding two archived notes, one favourite, one
 * reminder and two trashed notes, and drives it through long-click selection and its toolbar
 * buttons. Titles are read from the screen's NoteListAdapter and polled with waitFor until they
 * match, because the lists fill asynchronously. Each test then checks the stored rows through
 * FoldersRepository.getNote by the ids recorded at insert time. A trash preview test builds
 * TrashOpenNoteActivity from the intent the trash screen started, confirms the bar action and
 * expects RESULT_OK.
 */
package com.minetec.unrealnotepad.activity

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import app.home.NoteListAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.helpers.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The single-list screens (Archive, Favourites, Reminders, Trash), started as Android starts a registered screen. */
@RunWith(RobolectricTestRunner::class)
class NoteListScreensTest {
    @get:Rule
    val db = DatabaseTestRule()
    private lateinit var repository: FoldersRepository
    /**
     * Maps each inserted title to the row id insertNote returned, so stored() can look the note up
     * again.
     */
    private val ids = HashMap<String, Long>()

    @Before
    fun addNotes() = runBlocking {
        // The DataStore outlives a single test in the process, so a sort order stored by an
        // earlier test is cleared before the screens open.
        db.app.dataStore.edit { it.clear() }
        repository = FoldersRepository(db.app)
        // Two archived, one favourite, one reminder and two trashed notes; each title is unique,
        // so it works as a key.
        listOf(
            note("Old", archived = true), note("Older", archived = true), note("Star", favourite = true),
            note("Ring", reminder = true), note("Bin", trashed = true), note("Bin2", trashed = true),
        ).forEach { ids[it.title] = repository.notesDao.insertNote(it) }
    }

    /**
     * setup() takes the activity through create, start and resume, as a launch would.
     */
    private inline fun <reified A : Activity> open(): A = Robolectric.buildActivity(A::class.java).setup().get()

    /**
     * Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind its view holders,
     * which findViewHolderForAdapterPosition needs; every call lays it out again so changed items
     * are bound too.
     */
    private fun Activity.list() = findViewById<RecyclerView>(recyclerId()).also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }

    /**
     * Each screen has its own list id; any other activity gets 0, so findViewById finds nothing.
     */
    private fun Activity.recyclerId() = when (this) {
        is ArchiveActivity -> R.id.archiveRecyclerview
        is FavouriteActivity -> R.id.favouriteRecyclerview
        is ReminderActivity -> R.id.reminderRecyclerview
        is TrashActivity -> R.id.trashRecyclerview
        else -> 0
    }

    /**
     * Null while no adapter is set, which keeps waitFor polling instead of failing.
     */
    private fun Activity.titles() = (list().adapter as NoteListAdapter?)?.items?.map { (it as Note).title }

    /**
     * Compares sorted titles, so order doesn't matter; with no arguments it waits for an empty
     * list.
     */
    private fun Activity.shows(vararg titles: String) = waitFor { titles()?.sorted() == titles.sorted() }

    /**
     * Order matters here, for the sort test.
     */
    private fun Activity.showsInOrder(vararg titles: String) = waitFor { titles() == titles.toList() }

    private fun Activity.select(title: String) {
        val adapter = list().adapter as NoteListAdapter
        // A long click starts selection; a missing title gives index -1, a null holder and a
        // failing !!.
        list().findViewHolderForAdapterPosition(adapter.items.indexOfFirst { (it as Note).title == title })!!.itemView.performLongClick()
    }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Waits for the confirmation dialog, presses its positive button, then runs the main looper so
     * the confirmed action starts.
     */
    private fun confirm() {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * getNote takes an Int id and returns null once the row is deleted, which the trash tests rely
     * on.
     */
    private fun stored(title: String) = runBlocking { repository.getNote(ids.getValue(title).toInt()) }

    @Test
    fun archivedNotesAreUnarchivedOrTrashed() {
        val archive = open<ArchiveActivity>().apply { shows("Old", "Older") }
        archive.select("Old"); archive.tap(R.id.unArchiveNotes)
        archive.shows("Older")
        archive.select("Older"); archive.tap(R.id.archiveDeleteNotes)
        archive.shows()
        // Unarchive clears isArchived, while deleting from the archive only sets isTrashed and
        // keeps the row.
        waitFor { stored("Old")?.isArchived == false && stored("Older")?.isTrashed == true }
    }

    @Test
    fun starredNotesAreUnstarred() {
        val starred = open<FavouriteActivity>().apply { shows("Star") }
        starred.select("Star"); starred.tap(R.id.unFavouriteNotes)
        starred.shows()
        waitFor { stored("Star")?.isFavourite == false }
    }

    @Test
    fun remindersAreTurnedOff() {
        val reminders = open<ReminderActivity>().apply { shows("Ring") }
        reminders.select("Ring"); reminders.tap(R.id.turnOffReminder)
        reminders.shows()
        waitFor { stored("Ring")?.noteReminderStatus == false }
    }

    @Test
    fun theSortChosenInTheDialogIsKept() {
        val archive = open<ArchiveActivity>().apply { showsInOrder("Old", "Older") }
        archive.tap(R.id.archiveSortNotes)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        archive.showsInOrder("Older", "Old")
        // A newly built screen shows the same reversed order, so the choice is stored rather than
        // held by the first screen.
        open<ArchiveActivity>().showsInOrder("Older", "Old")
    }

    @Test
    fun trashedNotesAreRestoredOrDeletedForever() {
        val trash = open<TrashActivity>().apply { shows("Bin", "Bin2") }
        trash.select("Bin"); trash.tap(R.id.trashRestoreNotes); confirm()
        trash.shows("Bin2")
        trash.select("Bin2"); trash.tap(R.id.trashDeleteNotes); confirm()
        trash.shows()
        // Restore clears isTrashed; delete from the trash removes the row, so getNote returns
        // null.
        waitFor { stored("Bin")?.isTrashed == false && stored("Bin2") == null }
    }

    @Test
    fun theTrashIsEmptied() {
        val trash = open<TrashActivity>().apply { shows("Bin", "Bin2") }
        // Emptying needs no selection: one confirmation removes every trashed note.
        trash.tap(R.id.emptyTrashBin); confirm()
        trash.shows()
        waitFor { stored("Bin") == null && stored("Bin2") == null }
    }

    // A RESULT_OK finishes the trash screen (it opens the editor), so each preview starts from a new one.
    private fun preview(title: String, item: Int): TrashOpenNoteActivity {
        // Waits only for this title, since an earlier preview may already have removed the other
        // note.
        val trash = open<TrashActivity>().apply { waitFor { titles()?.contains(title) == true } }
        val list = trash.list()
        list.findViewHolderForAdapterPosition((list.adapter as NoteListAdapter).items.indexOfFirst { (it as Note).title == title })!!.itemView.performClick()
        // A tap on a trashed note starts the preview for a result; that intent builds
        // TrashOpenNoteActivity directly.
        val intent = shadowOf(trash).nextStartedActivityForResult.intent
        val note = Robolectric.buildActivity(TrashOpenNoteActivity::class.java, intent).setup().get()
        // Setting selectedItemId acts as a tap on that bar item, which asks for confirmation
        // before it restores or deletes.
        note.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.trashCreateNoteNavBar).selectedItemId = item
        confirm()
        assertEquals(Activity.RESULT_OK, shadowOf(note).resultCode)
        return note
    }

    /** A tap in the trash opens the preview, whose bar restores or deletes the note and reports RESULT_OK. */
    @Test
    fun theTrashPreviewRestoresOrDeletesTheNote() {
        // The preview shows the note's title in its title view.
        assertEquals("Bin", preview("Bin", R.id.restore_trash_notes).findViewById<android.widget.TextView>(R.id.title).text.toString())
        preview("Bin2", R.id.delete_trash_notes)
        waitFor { stored("Bin")?.isTrashed == false && stored("Bin2") == null }
    }

    @Test
    fun aNoteDeletedForeverFromItsPreviewKeepsAnImageAnActiveNoteShares() {
        // One byte is enough for a file that exists, under the app's external Pictures directory.
        val png = java.io.File(db.app.getExternalFilesDir("Pictures"), "shared.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        val image = listOf(NoteBody("I", "", png.absolutePath, false))
        // Both notes get a body pointing at the same file: Pic stays active and BinPic is trashed.
        runBlocking { listOf(note("Pic"), note("BinPic", trashed = true)).forEach { ids[it.title] = repository.notesDao.insertNote(it.apply { body = image }) } }
        preview("BinPic", R.id.delete_trash_notes)
        waitFor { stored("BinPic") == null }
        // Deleting BinPic forever must keep the file, because Pic still refers to it.
        assertEquals(true, png.exists())
    }
}
