/*
 * Tests FoldersViewModel's folder actions and default folders on the Room database of
 * DatabaseTestRule under Robolectric. The view model answers through callbacks, so each call goes
 * through result or done. These keep idling the main looper until the callback fires. The stored
 * rows are then read from the view model's repository inside runBlocking.
 */
package com.minetec.unrealnotepad.viewModel

import android.os.Looper
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.repository.note
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoldersViewModelTest {
    @get:Rule
    val db = DatabaseTestRule()

    /** Starts a view-model call and runs the main looper until it calls back; returns what it passed. */
    private fun <T> result(call: ((T) -> Unit) -> Unit): T {
        val values = mutableListOf<T>()
        call { values.add(it) }
        // Up to 300 rounds of idling plus a 10 ms sleep, about three seconds, since the callback
        // may be posted from another thread after an idle has already run.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // repeat is inline, so this return leaves result itself; only the first value passed
            // back is used.
            values.firstOrNull()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    /**
     * Turns a no-argument completion callback into one that passes Unit, so result just waits for
     * it to fire.
     */
    private fun done(call: (() -> Unit) -> Unit) = result<Unit> { back -> call { back(Unit) } }

    @Test
    fun foldersAreCreatedRenamedMovedLockedAndDeletedWithSubfoldersAndNotes() {
        val viewModel = FoldersViewModel(db.app)
        val repository = viewModel.repository
        val (work, plans, other) = listOf("Work", "Plans", "Other").map { name ->
            result<Int> { viewModel.addFolder(Folders(0, name, modifiedTime = ""), it) }
        }
        // One note per folder; notes[0] to notes[2] belong to work, plans and other in that order.
        val notes = runBlocking { listOf(work, plans, other).map { repository.notesDao.insertNote(note("n", folderId = it)) } }

        done { viewModel.updateFolder(Folders(work, "Travail", modifiedTime = ""), it) }
        // plans becomes a child of work, so the delete below must also remove plans and the note
        // stored in it.
        done { viewModel.moveFolder(plans, work, it) }
        done { viewModel.lockFolder(work, it) }
        runBlocking {
            assertEquals("Travail", repository.getFolder(work)!!.folderName)
            assertEquals(work, repository.getFolder(plans)!!.parentFolderId)
            assertTrue(repository.getFolder(work)!!.isLocked)
        }
        done { viewModel.unlockFolder(work, it) }
        assertFalse(runBlocking { repository.getFolder(work)!!.isLocked })

        // deleteFolder takes the folder entity, so the renamed row is read back first.
        done { viewModel.deleteFolder(runBlocking { repository.getFolder(work)!! }, it) }
        runBlocking {
            // The elvis chain fails if either lookup is non-null, so this checks that both rows
            // are gone.
            assertNull(repository.getFolder(work) ?: repository.getFolder(plans))
            assertNull(repository.notesDao.getNoteById(notes[0]) ?: repository.notesDao.getNoteById(notes[1]))
            assertNotNull(repository.getFolder(other))
            assertNotNull(repository.notesDao.getNoteById(notes[2]))
        }
    }

    @Test
    fun defaultFoldersAreNotesHomeWorkAndABlankPasscodeCountsAsNone() {
        val viewModel = FoldersViewModel(db.app)
        viewModel.addAllDefaultFolders()
        val folders = viewModel.getTopFoldersById().await { it.size == 3 }
        assertEquals(listOf(1 to "Notes", 2 to "Home", 3 to "Work"), folders.map { it.folderId to it.folderName })
        assertTrue(folders[0].folderName in viewModel.notesTitles && folders[1].folderName in viewModel.homeTitles)

        assertFalse(result { viewModel.isPassCodeExists(it) })
        runBlocking { PrefManager.setNotesPasscode(db.app, "1234") }
        assertTrue(result { viewModel.isPassCodeExists(it) })
        runBlocking { PrefManager.setNotesPasscode(db.app, "") }
    }
}
