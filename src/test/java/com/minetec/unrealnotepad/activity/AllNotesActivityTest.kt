/*
 * Runs AllNotesActivity against a real Room database in each mode the Folders tab opens it in.
 * addNotes seeds seven notes and records each title's row id. Each test starts the screen with a
 * mode extra and acts as a user would: long-click to select, pick the more icon's popup entry,
 * then answer the confirm dialog. Loads and writes finish asynchronously, so every check polls
 * with waitFor instead of reading state right after a click.
 */
package com.minetec.unrealnotepad.activity

import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.folders.pickMoveTarget
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.enums.Activities
import com.minetec.unrealnotepad.features.reminder.ReminderManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Folders tab's All notes / Starred / Reminders / Archive / Trash screen on a real database. */
@RunWith(RobolectricTestRunner::class)
class AllNotesActivityTest {
    @get:Rule
    val db = DatabaseTestRule()
    private lateinit var repository: FoldersRepository
    /**
     * Maps each title to its inserted row id for stored(). Titles are unique here, since a
     * repeated one would overwrite its entry.
     */
    private val ids = HashMap<String, Long>()

    @Before
    fun addNotes() = runBlocking {
        // Clearing the preferences makes every test start from the default sort and layout, which
        // sortAndLayoutChosenInTheSheetAreKept changes.
        db.app.dataStore.edit { it.clear() }
        repository = FoldersRepository(db.app)
        // Lists show the newest modified first, so loose comes before Apple and Bin2 before Bin.
        // Only loose and Apple count as unsorted; the folder 5, archived and trashed notes each
        // show in their own mode.
        listOf(
            note("loose", "2026-01-03 09:00:00"), note("Apple", "2026-01-02 09:00:00"),
            note("Star", folderId = 5, favourite = true), note("Ring", folderId = 5, reminder = true),
            note("Old", archived = true), note("Bin", "2026-01-01 09:00:00", trashed = true),
            note("Bin2", "2026-01-02 09:00:00", trashed = true),
        ).forEach { ids[it.title] = repository.notesDao.insertNote(it) }
    }

    /** Started with the intent FolderFragment.openAllNotes builds. */
    private fun open(mode: Activities): AllNotesActivity {
        val intent = Intent(db.app, AllNotesActivity::class.java).putExtra(db.app.getString(R.string.bundle_activites), mode)
        // setup() takes the activity through create, start and resume, so the list starts loading
        // before the test looks at it.
        return Robolectric.buildActivity(AllNotesActivity::class.java, intent).setup().get()
    }

    /**
     * adapter throws UninitializedPropertyAccessException until it is set, and returning null then
     * lets waitFor keep polling. The folderId -999 item is dropped so only notes are compared.
     */
    private fun AllNotesActivity.titles() =
        try { adapter.items.map { it as Note }.filter { it.folderId != -999 }.map { it.title } } catch (e: UninitializedPropertyAccessException) { null }

    private fun AllNotesActivity.shows(vararg titles: String) {
        waitFor { titles() == titles.toList() }
    }

    /**
     * Order-free match, used for the trash once Apple has joined it during the test.
     */
    private fun AllNotesActivity.has(vararg titles: String) {
        waitFor { titles()?.sorted() == titles.sorted() }
    }

    private fun AllNotesActivity.row(title: String): View {
        val list = findViewById<RecyclerView>(R.id.allNotesRecyclerView)
        // measure(0, 0) is an UNSPECIFIED spec, and the layout then binds holders. A title not in
        // the list gives index -1, no holder, and a NullPointerException from !!.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { (it as Note).title == title })!!.itemView
    }

    /** Selects the rows, then picks a popup entry from the more icon. */
    private fun AllNotesActivity.onSelected(vararg titles: String, entry: Int) {
        // The long clicks select the rows that the popup entry then acts on.
        titles.forEach { row(it).performLongClick() }
        findViewById<View>(R.id.moreIcon).performClick()
        shadowOf(application).latestPopupWindow.contentView.findViewById<View>(entry).performClick()
    }

    /**
     * Clicks yes in the newest dialog, which is the confirmation the previous action opened.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmYes).performClick()

    /**
     * Reads the note back by its id; the result is null once the row is deleted for good.
     */
    private fun stored(title: String) = runBlocking { repository.getNote(ids.getValue(title).toInt()) }

    @Test
    fun eachTileListsItsNotesPageByPage() {
        open(Activities.STARRED).shows("Star")
        open(Activities.REMINDER).shows("Ring")
        open(Activities.ARCHIVE).shows("Old")
        open(Activities.TRASH).shows("Bin2", "Bin")
        // 29 more unsorted notes make 31 together with loose and Apple. The first page shows 30,
        // and onLoadMore brings in the last one.
        runBlocking { repeat(29) { repository.notesDao.insertNote(note("n$it")) } }
        val all = open(Activities.UNSORTED)
        waitFor { all.titles()?.size == 30 }
        // Index 0 holds the -999 item that titles() leaves out.
        assertEquals(-999, (all.adapter.items[0] as Note).folderId)
        all.onLoadMore()
        // Moves the paused main looper on by 300 ms, running anything posted with a delay up to
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { all.titles()?.size == 31 }
    }

    @Test
    fun aTapOpensTheNoteAndATrashedNoteIsRestoredFirst() {
        val all = open(Activities.UNSORTED).apply { shows("loose", "Apple") }
        all.row("Apple").performClick()
        val intent = shadowOf(all).nextStartedActivity
        assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", intent.component!!.className)
        // The note id travels as a Long extra, so it equals the id insertNote returned.
        assertEquals(ids["Apple"], intent.getLongExtra(all.getString(R.string.extra_note_id), -1))

        val trash = open(Activities.TRASH).apply { shows("Bin2", "Bin") }
        trash.row("Bin").performClick()
        // A trashed note opens nothing at first; confirming the dialog restores it instead.
        assertNull(shadowOf(trash).nextStartedActivity)
        confirm()
        trash.shows("Bin2")
        waitFor { stored("Bin")?.isTrashed == false }
    }

    @Test
    fun selectedNotesAreStarredArchivedCopiedSharedTrashedUnarchivedRestoredAndDeleted() {
        val all = open(Activities.UNSORTED).apply { shows("loose", "Apple") }
        all.onSelected("Apple", entry = R.id.copyOption)
        // Copying adds a second note titled Apple, while ids still holds only the first one's id.
        all.shows("loose", "Apple", "Apple")
        all.onSelected("loose", entry = R.id.shareNote)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(all).nextStartedActivity.action)
        all.findViewById<View>(R.id.closeIcon).performClick()
        all.onSelected("loose", entry = R.id.starOption)
        waitFor { stored("loose")?.isFavourite == true && stored("loose")?.isArchived == false }
        all.onSelected("loose", entry = R.id.archiveOption); confirm()
        waitFor { stored("loose")?.isArchived == true }
        // deleteOption only sets isTrashed; the row stays in the database.
        all.onSelected("Apple", entry = R.id.deleteOption); confirm()
        waitFor { stored("Apple")?.isTrashed == true }

        val archive = open(Activities.ARCHIVE).apply { shows("loose", "Old") }
        // The popup reuses entry ids across modes. In Archive, second unarchives; in Trash, second
        // restores and first deletes for good, as the stored checks below show.
        archive.onSelected("Old", entry = R.id.second); confirm()
        archive.shows("loose")

        val trash = open(Activities.TRASH).apply { has("Bin2", "Bin", "Apple") }
        trash.onSelected("Bin", entry = R.id.second); confirm()
        trash.has("Bin2", "Apple")
        trash.onSelected("Bin2", entry = R.id.first); confirm()
        trash.shows("Apple")
        waitFor { stored("Bin2") == null && stored("Bin")?.isTrashed == false }
    }

    @Test
    fun selectedNotesMoveToAFolderThroughTheMoveSheet() {
        // addFolder returns the new folder's id, which the moved note's folderId must equal.
        val work = runBlocking { repository.addFolder(Folders(0, "Work", modifiedTime = "")) }
        val all = open(Activities.UNSORTED).apply { shows("loose", "Apple") }
        all.onSelected("loose", entry = R.id.moveOption)
        all.supportFragmentManager.pickMoveTarget("Work")
        waitFor { stored("loose")?.folderId == work }
        all.shows("Apple")
    }

    @Test
    fun starredNotesAreUnstarred() {
        val starred = open(Activities.STARRED).apply { shows("Star") }
        starred.onSelected("Star", entry = R.id.starOption)
        starred.shows()
        waitFor { stored("Star")?.isFavourite == false }
    }

    @Test
    fun aTrashedNotesReminderAlarmIsCancelled() {
        // The view models must get this test's application (and its AlarmManager), not one kept from an earlier
        // test; the kept factory is put back for the tests after this one.
        val factory = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }
        // sInstance is static, hence the null receiver for get and set.
        val kept = factory.get(null)
        factory.set(null, null)
        try {
            // Robolectric's AlarmManager is told exact alarms are allowed before the reminder is
            // scheduled.
            ShadowAlarmManager.setCanScheduleExactAlarms(true)
            val alarms = shadowOf(db.app.getSystemService(AlarmManager::class.java))
            ReminderManager(db.app).scheduleReminder(0, System.currentTimeMillis() + 60_000, ids.getValue("Ring"), {}, {})
            // One alarm before the deletion makes the empty check below prove it was cancelled.
            assertEquals(1, alarms.scheduledAlarms.size)
            open(Activities.REMINDER).apply { shows("Ring") }.onSelected("Ring", entry = R.id.deleteOption); confirm()
            waitFor { alarms.scheduledAlarms.isEmpty() && stored("Ring")?.isTrashed == true }
        } finally {
            factory.set(null, kept)
        }
    }

    @Test
    fun theTrashIsEmptiedFromTheOptionsSheet() {
        val trash = open(Activities.TRASH).apply { shows("Bin2", "Bin") }
        trash.findViewById<View>(R.id.moreIcon).performClick()
        // The sheet's autoDelete entry, once confirmed, deletes every trashed note from the
        // database.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.autoDelete).performClick()
        confirm()
        trash.shows()
        waitFor { stored("Bin") == null && stored("Bin2") == null }
    }

    @Test
    fun sortAndLayoutChosenInTheSheetAreKept() {
        val all = open(Activities.UNSORTED).apply { shows("loose", "Apple") }
        all.findViewById<View>(R.id.moreIcon).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.sortByName).performClick()
        all.shows("Apple", "loose")
        sheet.findViewById<TabLayout>(R.id.radioGroup).getTabAt(2)!!.select()
        assertTrue(all.findViewById<RecyclerView>(R.id.allNotesRecyclerView).layoutManager is LinearLayoutManager)

        // DataStore writes off the main thread; idling and sleeping in turns gives the saved
        // choices time to land before the screen is reopened.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val again = open(Activities.UNSORTED).apply { shows("Apple", "loose") }
        // The reopened screen reads back both the name order and columnCount 2.
        assertEquals(2, again.adapter.columnCount)
    }
}
