/*
 * Walks two folders through FoldersRepository. Both are added with one note in the first, then the
 * first is renamed by name and the second nested under it. The first is locked and unlocked, and
 * the nested one is deleted. The stored rows are read back after each step. The top-level listings
 * must leave out the nested folder, and getRootFolders must also leave out a folder while it is
 * locked.
 */
package com.minetec.unrealnotepad.repository

import com.minetec.unrealnotepad.database.entity.Folders
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoldersRepositoryFoldersTest {
    @get:Rule
    val db = DatabaseTestRule()

    @Test
    fun foldersAreAddedRenamedMovedLockedAndDeleted() = runBlocking {
        val repository = FoldersRepository(db.app)
        // addFolder returns the new id, which is used as the note's folder id and for later
        // lookups.
        val work = repository.addFolder(Folders(0, "Work", 7, "icon.png", modifiedTime = "2026-01-01 09:00:00"))
        val home = repository.addFolder(Folders(0, "Home", modifiedTime = ""))
        repository.notesDao.insertNote(note("plan", folderId = work))

        repository.updateFolderName("Work", "Travail")
        repository.moveFolder(home, work)
        // Only the name changes, and the other fields given at creation are kept.
        assertEquals(Folders(work, "Travail", 7, "icon.png", 0, false, "2026-01-01 09:00:00"), repository.getFolder(work))
        assertEquals(work, repository.getFolder(home)!!.parentFolderId)
        assertEquals(listOf(home), repository.folderDao.getSubFolderIds(work))
        // only top-level folders, each with its note count
        val top = repository.getTopFoldersByName().await().single()
        // noOfNotes counts the one note inserted into work.
        assertEquals(listOf(work, 1), listOf(top.folderId, top.noOfNotes))
        assertEquals("Travail", repository.getFolderInfo(work)!!.name)

        repository.lockFolder(work)
        assertTrue(repository.getFolder(work)!!.isLocked)
        // While locked, the folder drops out of getRootFolders.
        assertEquals(emptyList<Any>(), repository.folderDao.getRootFolders().await())
        repository.unlockFolder(work)
        assertEquals(listOf(work), repository.folderDao.getRootFolders().await().map { it.folderId })

        repository.deleteFolder(repository.getFolder(home)!!)
        assertNull(repository.getFolder(home))
        assertEquals(listOf("Travail"), repository.getFoldersTitle().await().map { it.name })
    }
}
