/*
 * Hosts NewSearchFragment in SearchHost and checks typed results, recent searches, a submitted
 * query, opening a note, and Back, all against real data. @Before clears the DataStore, stores
 * "milk" as a recent search, and adds folder "Garden" and notes "Garden plan" and "Work". open()
 * waits until the adapter holds those three source items, so typing filters a fully loaded list.
 * The file's own waitFor idles the main looper between checks so posted UI work can run.
 */
package com.minetec.unrealnotepad.fragment.search

import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.EditorInfo
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
import app.data.RecentData
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.fragment.NewSearchFragment
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import kotlinx.coroutines.flow.first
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

/** A bare screen with the app theme that holds the Search tab, as MainActivity will. */
class SearchHost : FragmentActivity() {
    /**
     * The theme is set before super.onCreate, so the fragment's views inflate with the app theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_UnrealNotepad)
        super.onCreate(savedInstanceState)
        // commitNow attaches the fragment synchronously, so open() finds it as the activity's only
        // fragment.
        supportFragmentManager.beginTransaction().add(android.R.id.content, NewSearchFragment()).commitNow()
    }
}

/** The Search tab on the real database and preferences. */
@RunWith(RobolectricTestRunner::class)
class NewSearchFragmentTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * The row id of "Garden plan", compared later with the editor intent's extra.
     */
    private var noteId = 0L

    @Before
    fun notesAndFolders() = runBlocking {
        db.app.dataStore.edit { it.clear() }
        PrefManager.setRecentSearches(db.app, setOf("milk"))
        val repository = FoldersRepository(db.app)
        repository.addFolder(Folders(0, "Garden", modifiedTime = ""))
        noteId = repository.notesDao.insertNote(note("Garden plan"))
        repository.notesDao.insertNote(note("Work"))
        // Ending with Unit gives runBlocking a Unit result instead of insertNote's Long, so the
        // method returns void as JUnit requires.
        Unit
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, about 20 seconds, idling the main looper before
     * each check; it throws AssertionError if the check never passes.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun open(): Pair<SearchHost, NewSearchFragment> {
        val host = Robolectric.buildActivity(SearchHost::class.java).setup().get()
        val fragment = host.supportFragmentManager.fragments.single() as NewSearchFragment
        // Three source items are the folder "Garden" and both notes.
        waitFor { fragment.binding.searchRecyclerView.adapter != null && fragment.searchAdapter.sourceItems.size == 3 }
        return host to fragment
    }

    private fun NewSearchFragment.type(query: String) {
        binding.searchInput.setText(query)
        // Waits until filtering has produced at least one visible row.
        waitFor { searchAdapter.visibleItems.isNotEmpty() }
    }

    @Test
    fun typingShowsTheMatchingFoldersAndNotes() {
        val (_, fragment) = open()
        fragment.type("garden")
        // "garden" matches "Garden" and "Garden plan" regardless of case, and "Work" is left out;
        // the section titles "Folders" and "Notes" carry view type 3.
        assertEquals(listOf("Folders" to 3, "Garden" to 1, "Notes" to 3, "Garden plan" to 2),
            fragment.searchAdapter.visibleItems.map { it.title to it.viewType })
    }

    @Test
    fun anEmptyQueryShowsRecentSearchesAndRecentNotes() {
        val (_, fragment) = open()
        // Five rows: two section titles, "milk", and both notes; the notes' order is not fixed, so
        // they are compared as a set.
        waitFor { fragment.recentAdapter.items.size == 5 }
        assertEquals(listOf("Recent searches" to 3, "milk" to 1, "Recent notes" to 3),
            fragment.recentAdapter.items.take(3).map { (it as RecentData).title to it.viewType })
        assertEquals(setOf("Garden plan", "Work"), fragment.recentAdapter.items.drop(3).map { (it as RecentData).title }.toSet())
    }

    @Test
    fun aSubmittedSearchIsKeptInRecentSearches() {
        val (_, fragment) = open()
        waitFor { fragment.recentAdapter.items.any { (it as RecentData).title == "milk" } }
        fragment.type("garden")
        // The IME search action submits the query, and the stored set, read straight from the
        // DataStore through MappedFlow, must then hold both "garden" and "milk".
        fragment.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { runBlocking { MappedFlow<Set<String>>(db.app.dataStore.data, 13).first() } == setOf("garden", "milk") }
        waitFor { fragment.recentAdapter.items.any { (it as RecentData).title == "garden" } }
    }

    @Test
    fun tappingANoteResultOpensTheEditorAndBackClosesTheSearch() {
        val (host, fragment) = open()
        fragment.type("plan")
        // The keyboard opens as the query is typed, which puts the results on screen.
        fragment.onVisibilityChanged(true)
        // Position 1 is the first row under the Notes title, "Garden plan", since no folder
        // matches "plan".
        waitFor { fragment.binding.searchRecyclerView.findViewHolderForAdapterPosition(1) != null }
        fragment.binding.searchRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", intent.component!!.className)
        assertEquals(noteId, intent.getLongExtra("extra_note_id", 0))

        // Back (MainActivity's navigateBack) first closes the search, then leaves the tab.
        var left = false
        // The first Back clears the input and shows recents without calling the lambda; only the
        // second Back calls it.
        fragment.navigateBack { left = true }
        assertEquals(listOf("", false, true, false), listOf(fragment.binding.searchInput.text.toString(), left,
            fragment.binding.recentRecyclerView.isShown, fragment.binding.searchRecyclerView.isShown))
        fragment.navigateBack { left = true }
        assertTrue(left)
    }
}
