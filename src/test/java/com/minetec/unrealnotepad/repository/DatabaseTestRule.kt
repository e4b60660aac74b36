/*
 * Test helpers shared by the repository and reminder tests. A JUnit rule gives each test the
 * application with no notes_database file; afterwards it waits for pending settings edits and then
 * closes the database. A LiveData await polls the main looper until the value Room computes
 * arrives. A note builder fixes the created date and time.
 */
package com.minetec.unrealnotepad.repository

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Observer
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.PrefManager.dataStore
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Gives each test the app and a fresh notes_database file, closed afterwards. */
class DatabaseTestRule : ExternalResource() {
    /**
     * A getter, so each read returns the application Robolectric made for the current test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    override fun before() {
        // Set again before every test, ahead of anything that starts the app.
        keepTestJvmOnUncaughtExceptions()
        // Deleting the file before the test, not after, gives each test an empty database even if
        // an earlier run left one.
        app.deleteDatabase("notes_database")
    }

    override fun after() {
        // The settings store is one for the whole test class, and it runs each edit's block on the caller's thread,
        // one edit at a time: an edit a screen started on the main thread must finish before the looper is reset,
        // or every later edit waits for it for ever. An empty edit queued behind them tells when they are done.
        val settled = GlobalScope.async(Dispatchers.IO) { app.dataStore.edit { } }
        // waitFor polls until the queued empty edit has finished.
        waitFor { settled.isCompleted }
        NotesDatabase.INSTANCE?.close()
        // Clearing INSTANCE makes the next test open the new file instead of reusing the closed
        // database.
        NotesDatabase.INSTANCE = null
    }
}

/**
 * Mixpanel's crash handler, installed when the app starts, hands an uncaught exception to the handler that was there
 * before it, or ends the process (exit code 10) when there was none, as in a plain JVM: that ended the whole test JVM.
 * The test JVM gets back its default behaviour instead, printing the exception.
 */
fun keepTestJvmOnUncaughtExceptions() =
    Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.print("Exception in thread \"${thread.name}\" "); e.printStackTrace() }

/** Observes until the value Room computes on its own threads passes check, and returns it. */
fun <T> LiveData<T>.await(check: (T) -> Boolean = { true }): T {
    // An empty observer is enough: observing makes the LiveData active, so Room starts its query.
    val observer = Observer<T> {}
    observeForever(observer)
    try {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            // A value that fails check keeps the loop going, so callers can wait for a later
            // update.
            value?.let { if (check(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("LiveData stayed at $value")
    } finally {
        // The observer is removed even when the assertion fails.
        removeObserver(observer)
    }
}

/**
 * Id 0 lets insertNote give each note a new id; apart from the flags, only title and modified time
 * differ between notes.
 */
fun note(title: String, modified: String = "", folderId: Int = 0, favourite: Boolean = false, locked: Boolean = false,
         archived: Boolean = false, trashed: Boolean = false, reminder: Boolean = false) =
    Note(0, title, emptyList(), "14/12/2026", "10:00", favourite, locked, archived, trashed, folderId,
        noteReminderStatus = reminder, pinnedNote = false, modifiedTime = modified, cover = Cover(), noteBg = NoteBg(0, 0, null))
