/*
 * Shared setup for the editor tests: each test gets the rule's fresh database, settings emptied
 * before it runs, and every editor controller it records in opened driven through pause, stop and
 * destroy afterwards.
 */
package com.minetec.unrealnotepad.editor

import androidx.datastore.preferences.core.edit
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.android.controller.ActivityController

/** What the editor tests share: a fresh database and settings, and the editors they open closed afterwards. */
abstract class EditorTestBase {
    @get:Rule
    val db = DatabaseTestRule()
    protected val repository get() = FoldersRepository(db.app)
    protected fun notes() = runBlocking { repository.notesDao.getAllNotes() }

    /**
     * JUnit needs a void method, so the trailing Unit replaces the edited preferences that
     * runBlocking would otherwise return.
     */
    @Before
    fun clearSettings() = runBlocking { db.app.dataStore.edit { it.clear() }; Unit }

    protected val opened = mutableListOf<ActivityController<CreateNoteActivity>>()

    /** The editors opened here go away, as Android destroys them once they are closed. */
    @After
    fun closeEditors() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    protected val MainActivity.home get() = supportFragmentManager.findFragmentByTag("Home") as HomeFragment
}
