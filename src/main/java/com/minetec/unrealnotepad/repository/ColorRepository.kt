package com.minetec.unrealnotepad.repository

import android.app.Application
import com.minetec.unrealnotepad.database.NotesDatabase

/**
 * Gives the note background screen the colours DAO.
 */
class ColorRepository(application: Application) {

    val dao = NotesDatabase.getDatabase(application).reminderDao()
}
