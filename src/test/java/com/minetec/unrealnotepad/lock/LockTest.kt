/*
 * Drives the passcode features through real screens: the Folders tab on a FolderScreen, whatever
 * activity its Locked tile starts, LockNotesActivity and LockActivity. @Before resets state that
 * lives across tests in one process, namely the view model factory, the database singleton, the
 * DataStore and the night mode, so each test starts from a fresh app. Setup always follows one
 * order: the security answer is submitted first, then the same code is typed twice. Helpers find
 * the newest fragment as the open sheet and type digits on the PassCodeFragment keypad.
 */
package com.minetec.unrealnotepad.lock

import android.app.Activity
import android.content.Intent
import app.data.FNotes
import app.home.NoteListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.viewModel.LockActivityViewModel
import com.minetec.unrealnotepad.activity.LockActivity
import com.minetec.unrealnotepad.repository.note
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import app.data.FolderData
import app.data.MoveToData
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.FolderScreen
import com.minetec.unrealnotepad.activity.LockNotesActivity
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.fragment.FolderFragment
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.fragment.PassCodeFragment
import com.minetec.unrealnotepad.fragment.PassCodeRecoveryFragment
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.toSecurityAnswer
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Passcode, locked folders and notes, from the Folders tab's Locked tile and folder lock as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class LockTest {
    @get:Rule
    val db = DatabaseTestRule()

    @Before
    fun clearSettings() = runBlocking {
        // A view model factory left by an earlier test would hand out that test's app and database
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // A database left open by an earlier test class belongs to that test's app
        NotesDatabase.INSTANCE?.close()
        // Clearing the field after close leaves no closed database in the singleton.
        NotesDatabase.INSTANCE = null
        db.app.dataStore.edit { it.clear() }
        // The night mode is process-wide: an earlier test's theme would recreate these screens mid-test
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, idling the main looper before each check, and
     * throws AssertionError on timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun folderTab(folders: Int): FolderFragment {
        val screen = Robolectric.buildActivity(FolderScreen::class.java).setup().get()
        val fragment = FolderFragment()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The Elvis operator covers the moment before an adapter is set; at least 7 + folders
        // items means every folder row has loaded.
        waitFor { (fragment.binding.list.adapter?.itemCount ?: 0) >= 7 + folders }
        return fragment
    }

    /** What the Locked tile starts. */
    private fun openLockedTileIntent(tab: FolderFragment): Intent {
        // basicAdapterClick(3) triggers the Locked tile; the intent is awaited with peek and then
        // removed from the queue with nextStartedActivity.
        tab.basicAdapterClick(3)
        val screen = shadowOf(tab.requireActivity())
        waitFor { screen.peekNextStartedActivity() != null }
        return screen.nextStartedActivity
    }

    /** The Locked tile, then the screen it starts. */
    private fun openLockedTile(tab: FolderFragment): Activity {
        val intent = openLockedTileIntent(tab)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private inline fun <reified T> FragmentActivity.sheet(): T {
        // The newest fragment is taken as the open sheet; the type parameter is reified, so the
        // is-check works at runtime.
        waitFor { supportFragmentManager.fragments.lastOrNull() is T }
        return supportFragmentManager.fragments.last() as T
    }

    private fun PassCodeFragment.type(code: String) = code.forEach {
        // Each character minus '0' indexes the digit buttons, e.g. '7' gives seven; idling after
        // every tap lets the fragment handle it before the next one.
        binding.run { listOf(zero, one, two, three, four, five, six, seven, eight, nine)[it - '0'].performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storedPasscode() = runBlocking { PrefManager.getNotesPasscode(db.app).first() }

    private fun setPasscode(code: String) = runBlocking { PrefManager.setNotesPasscode(db.app, code) }

    @Test
    fun aPasscodeIsSetUpWithTheSecurityQuestionFirstThenTypedTwiceAndAMismatchIsRefused() {
        // One folder exists, so folderTab(1) waits for eight items.
        runBlocking { FoldersRepository(db.app).addFolder(Folders(0, "Diary", modifiedTime = "")) }
        val lockNotes = openLockedTile(folderTab(1)) as LockNotesActivity
        lockNotes.binding.setupPasscode.performClick()
        val question = lockNotes.sheet<PassCodeRecoveryFragment>()
        question.binding.asText.setText("Rex")
        question.binding.btnSubmit.performClick()
        val passcode = lockNotes.sheet<PassCodeFragment>()
        // The second entry must match the first: "1234" then "9999" shows the mismatch message and
        // stores nothing, and "1234" typed twice is stored.
        passcode.type("1234")
        passcode.type("9999")
        assertEquals(lockNotes.getString(R.string.mismatched_passes_try_again), passcode.binding.messageText.text)
        assertEquals("", storedPasscode())
        passcode.type("1234")
        passcode.type("1234")
        waitFor { storedPasscode() == "1234" }
        // The stored answer is lowercased: "Rex" reads back as "rex".
        assertEquals("rex", runBlocking { db.app.dataStore.data.toSecurityAnswer().first() })
        waitFor { lockNotes.binding.setupPasscode.visibility == View.GONE && lockNotes.binding.unlockChangeParent.visibility == View.VISIBLE }
    }

    @Test
    fun aFolderLockedFromTheFoldersTabAsksForThePasscodeRefusesAWrongOneAndLeavesTheTab() {
        setPasscode("1234")
        runBlocking { listOf("Diary", "Work").forEach { FoldersRepository(db.app).addFolder(Folders(0, it, modifiedTime = "")) } }
        val tab = folderTab(2)
        waitFor { tab.binding.list.findViewHolderForAdapterPosition(7) != null }
        // Position 7 holds "Diary", the first folder row; the popup's third option asks for the
        // passcode before locking it.
        tab.binding.list.findViewHolderForAdapterPosition(7)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.third).performClick()
        val passcode = tab.requireActivity().sheet<PassCodeFragment>()
        // Typing waits until the fragment has loaded the saved passcode, so the entry is checked
        // against "1234".
        waitFor { passcode.viewModel.savedPasscode == "1234" }
        passcode.type("0000")
        assertEquals(tab.getString(R.string.sorry_incorrect_passcode_entered), passcode.binding.messageText.text)
        // After the wrong code, both folders are still listed.
        assertEquals(2, tab.adapter.items.size - 7)
        passcode.type("1234")
        // The right code removes "Diary" from the tab's list and closes the sheet.
        waitFor { tab.adapter.items.drop(7).map { (it as FolderData).folderName } == listOf("Work") }
        assertFalse(passcode.isAdded)
    }

    @Test
    fun forgotPasscodeOnThePromptResetsItWithTheAnswerSetUpOnly() {
        val lockNotes = openLockedTile(folderTab(0)) as LockNotesActivity
        lockNotes.binding.setupPasscode.performClick()
        lockNotes.sheet<PassCodeRecoveryFragment>().binding.run { asText.setText("Summer Trip"); btnSubmit.performClick() }
        lockNotes.sheet<PassCodeFragment>().run { type("1234"); type("1234") }
        waitFor { storedPasscode() == "1234" }
        // Opens the passcode prompt directly, with an empty argument and a callback that does
        // nothing.
        lockNotes.launchAuthentication("", {})
        lockNotes.sheet<PassCodeFragment>().binding.forgotPasscode.performClick()
        val question = lockNotes.sheet<PassCodeRecoveryFragment>()
        waitFor { question.binding.questionView.text == "What is your favourite food?" }
        question.binding.asText.setText("cat")
        // A wrong answer shows the incorrect-answer toast and keeps the question open; the answer
        // set up earlier then allows a new passcode.
        question.binding.btnSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(lockNotes.getString(R.string.incorrect_answer), ShadowToast.getTextOfLatestToast())
        question.binding.asText.setText("Summer Trip")
        question.binding.btnSubmit.performClick()
        lockNotes.sheet<PassCodeFragment>().run { type("5678"); type("5678") }
        waitFor { storedPasscode() == "5678" }
    }

    @Test
    fun theLockedScreenOpensWithThePasscodeUnlocksANoteAndLocksAgainWhenLeft() {
        setPasscode("1234")
        val repository = FoldersRepository(db.app)
        runBlocking {
            repository.addFolder(Folders(0, "Diary", modifiedTime = ""))
            listOf("Secret", "Plans").forEach { repository.notesDao.insertNote(note(it, locked = true)) }
        }
        // The controller is kept so the screen's lifecycle can be cycled at the end.
        val controller = Robolectric.buildActivity(LockActivity::class.java, openLockedTileIntent(folderTab(1))).setup()
        val locked = controller.get()
        val list = locked.findViewById<RecyclerView>(R.id.lockRecyclerview)
        // Both lambdas read the adapter and view model again on every call, so waits see fresh
        // values.
        val items = { (list.adapter as NoteListAdapter).items.map { (it as FNotes).title } }
        val selected = { ViewModelProvider(locked)[LockActivityViewModel::class.java].selectedItems }
        locked.sheet<PassCodeFragment>().apply { waitFor { viewModel.savedPasscode == "1234" } }.type("1234")
        // Three items are a heading and the two locked notes; position 1 is the first note.
        waitFor { list.visibility == View.VISIBLE && list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        waitFor { selected().size == 1 }
        val title = selected().single().title
        locked.findViewById<View>(R.id.lockMoreOptions).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // lockOption, after the passcode, leaves the selected note as the only one with isLocked
        // false and drops it from the list.
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.lockOption).performClick()
        locked.sheet<PassCodeFragment>().apply { waitFor { viewModel.savedPasscode == "1234" } }.type("1234")
        waitFor { items() == listOf(locked.getString(R.string.lock_notes_heading), listOf("Secret", "Plans").single { it != title }) }
        assertEquals(listOf(title), runBlocking { repository.getAllNotesJob() }.filter { !it.isLocked }.map { it.title })
        // Leaving and coming back hides the list and puts the passcode prompt on top again.
        controller.pause().stop().restart().start().resume()
        waitFor { list.visibility == View.GONE && locked.supportFragmentManager.fragments.lastOrNull() is PassCodeFragment }
    }

    @Test
    fun aLockedNoteIsMovedToAFolderFromTheSelectionMenuBehindThePasscode() {
        setPasscode("1234")
        val repository = FoldersRepository(db.app)
        val folderId = runBlocking {
            repository.notesDao.insertNote(note("Secret", locked = true))
            repository.addFolder(Folders(0, "Diary", modifiedTime = ""))
        }
        val locked = Robolectric.buildActivity(LockActivity::class.java, openLockedTileIntent(folderTab(1))).setup().get()
        val list = locked.findViewById<RecyclerView>(R.id.lockRecyclerview)
        locked.sheet<PassCodeFragment>().apply { waitFor { viewModel.savedPasscode == "1234" } }.type("1234")
        waitFor { list.visibility == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        waitFor { ViewModelProvider(locked)[LockActivityViewModel::class.java].selectedItems.size == 1 }
        locked.findViewById<View>(R.id.lockMoreOptions).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.moveOption).performClick()
        // Calls the sheet's listener directly with a MoveToData for "Diary"; the move still asks
        // for the passcode before the note's folder id changes.
        locked.sheet<MoveToFolderFragment>().listener!!.moveNoteToFolder(MoveToData(folderId, "Diary", "", 0, 0, 0))
        locked.sheet<PassCodeFragment>().apply { waitFor { viewModel.savedPasscode == "1234" } }.type("1234")
        waitFor { runBlocking { repository.notesDao.getAllNotes() }.single().folderId == folderId }
    }
}
