/*
 * Takes the folder DAO from the app's shared database and passes each new folder to its suspending
 * addFolder write.
 */
package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Folders

/**
 * Folder writes for the move-to-folder screen.
 */
class FolderRepository(application: Application) {

    private val folderDao = NotesDatabase.getDatabase(application).folderDao()

    /**
     * The result is the new folderId.
     */
    suspend fun insert(folder: Folders) = folderDao.addFolder(folder)
}
