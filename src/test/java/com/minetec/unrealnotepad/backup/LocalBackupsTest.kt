/*
 * Drives BackupViewModel directly under Robolectric against the test database from
 * DatabaseTestRule, to make plain and password backups, list them, delete one, and restore one
 * after the data has changed. Every view-model call goes through callback, which passes in two
 * lambdas that record which one fired and pumps the main looper until one does, so results are
 * read only after the asynchronous work has posted back. The rows helper closes and clears
 * NotesDatabase.INSTANCE before reading, so data a restore has written is seen as a new open of
 * the database would see it.
 */
package com.minetec.unrealnotepad.backup

import android.os.Looper
import app.data.Backups
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.PinnedColors
import com.minetec.unrealnotepad.database.model.BackupInfo
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.BackupViewModel
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalBackupsTest {
    @get:Rule
    val db = DatabaseTestRule()

    private val dirs by lazy { AppDirectories(db.app) }

    /** Starts a view-model call, runs the main looper (and its clock) until a callback comes, returns its index. */
    private fun callback(call: (Array<() -> Unit>) -> Unit): Int {
        // -1 means nothing has fired yet, and each lambda writes its own index; the restore test
        // expects 0 for the right password and 1 for a wrong one.
        var fired = -1
        call(Array(2) { i -> { fired = i } })
        // At most 600 rounds, each of 50 ms looper clock and 10 ms real sleep, so a call gets
        // about 30 s of looper time and 6 s of wall time before the test fails; the sleep gives
        // background threads time to post their result.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (fired >= 0) return fired
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    /**
     * An empty password turns encryption off: "" passes false and "secret" passes true, with the
     * password itself alongside; only the first lambda is handed over.
     */
    private fun BackupViewModel.backup(name: String, password: String) =
        callback { newTakeFullBackup(name, password.isNotEmpty(), password, false, it[0]) }

    private fun BackupViewModel.list(): List<Backups> {
        // Clearing the LiveData first means the value read next can't be the list left behind by
        // an earlier call.
        backupsLiveData.value = null
        callback { getLocalBackup({}, it[0]) }
        // Sorting by name keeps the assertions independent of the order in which the files come
        // back.
        return backupsLiveData.await().sortedBy { it.name }
    }

    /** Rows read through a freshly opened database, as the restarted app reads them. */
    private fun rows(sql: String): List<String> {
        NotesDatabase.INSTANCE?.close()
        NotesDatabase.INSTANCE = null
        // Reads column 0 of each row as a string, so a count(*) query comes back as a one-element
        // list such as "0" or "1".
        return NotesDatabase.getDatabase(db.app).openHelper.readableDatabase.query(sql).use { c ->
            List(c.count) { c.moveToNext(); c.getString(0) }
        }
    }

    @Test
    fun backupsAreListedWithDateAndLockMarkAndDeleted() {
        val viewModel = BackupViewModel(db.app)
        runBlocking { NotesDatabase.getDatabase(db.app).noteDao().insertNote(note("first")) }
        viewModel.backup("plain", "")
        viewModel.backup("locked", "secret")

        val backups = viewModel.list()
        // Sorted by name, "locked" comes first, and only the backup made with a password is marked
        // encrypted.
        assertEquals(listOf("locked" to true, "plain" to false), backups.map { it.name to it.isEncrypted })
        // Expects a month word, the day, a comma, a four-digit year, two spaces, a bullet, two
        // spaces, hh:mm and a word.
        assertTrue(backups.all { it.dateTime.matches(Regex("\\w+ \\d+, \\d{4}  •  \\d\\d:\\d\\d \\w+")) })
        // Canonical paths are compared, so different spellings of the backups directory still
        // match.
        assertTrue(backups.all { File(it.path).parentFile!!.canonicalFile == dirs.backupsDir.canonicalFile })

        // deleteLocalBackups acts on the backups field, so the selection is assigned there before
        // the call.
        viewModel.backups = backups.filter { it.name == "plain" }
        callback { viewModel.deleteLocalBackups(it[0]) }
        assertEquals(listOf("locked"), viewModel.list().map { it.name })
    }

    @Test
    fun restoreBringsBackNotesFoldersColoursAndMediaAndRefusesAWrongPassword() {
        val database = NotesDatabase.getDatabase(db.app)
        val picture = File(dirs.picturesDir, "photo.jpg").apply { parentFile!!.mkdirs(); writeText("old photo") }
        val recording = File(dirs.recordingsDir, "voice.m4a").apply { parentFile!!.mkdirs(); writeText("old voice") }
        // insertNote returns the new note's id and reminderDao().insert returns the colour row's
        // id; both are kept so those exact rows can be removed later.
        val (kept, colour) = runBlocking {
            database.folderDao().addFolder(Folders(0, "Work", modifiedTime = ""))
            database.noteDao().insertNote(note("kept, isn't it")) to database.reminderDao().insert(PinnedColors(0, 0x123456, true, true))
        }
        val viewModel = BackupViewModel(db.app)
        viewModel.backup("full", "pw")
        val backup = viewModel.list().single()

        // Each table is changed after the backup, and the picture is rewritten and the recording
        // deleted, so the restore has to undo every one of them.
        runBlocking {
            database.noteDao().deleteNote(kept)
            database.noteDao().insertNote(note("written later"))
            database.folderDao().updateFolderName("Work", "Job")
            database.reminderDao().delete(PinnedColors(colour.toInt(), 0x123456, true, true))
        }
        picture.writeText("new photo")
        recording.delete()
        // The state after the changes: the new note's title, the renamed folder, zero colour rows,
        // and the rewritten picture text.
        val changed = listOf("written later", "Job", "0", "new photo")
        fun current() = rows("SELECT title FROM notes_database") + rows("SELECT folder_name FROM folder_database") +
            rows("SELECT count(*) FROM colors_database") + picture.readText()

        // a wrong password is refused: nothing changes and the backup stays
        assertEquals(1, callback { viewModel.restoreBackupFile(File(backup.path), true, "nope", it[0], it[1]) })
        assertEquals(changed, current())
        assertTrue(File(backup.path).exists())

        // The newer restore call also takes a BackupInfo; here the first lambda has to fire.
        assertEquals(0, callback { viewModel.newRestoreBackupFile(File(backup.path), true, "pw", BackupInfo(true, 33, "5.0.0"), it[0], it[1]) })
        // A count of "1" shows the colour row came back, and the picture holds the text it had
        // before the backup.
        assertEquals(listOf("kept, isn't it", "Work", "1", "old photo"), current())
        assertEquals("old voice", recording.readText())
        // Restoring doesn't consume the backup: the file remains and it is still the only one
        // listed.
        assertTrue(File(backup.path).exists())
        assertEquals(listOf("full"), viewModel.list().map { it.name })
    }
}
