/*
 * Drives GetShareContentActivity under Robolectric the way a send from another app reaches it,
 * then checks what ends up in the notes database. Each test first resets process-wide state. It
 * then shares text or a media stream, and either saves, leaves without saving, or picks an
 * existing note from the choose-note sheet before saving. The last test goes the other way and
 * shares a locked note out of LockActivity. Notes are read back through FoldersRepository's DAO.
 * The UI is advanced with waitFor between taps because the screens load and write on their own
 * schedule.
 */
package com.minetec.unrealnotepad.share

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.home.ToolbarViewHolder
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.GetShareContentActivity
import com.minetec.unrealnotepad.activity.LockActivity
import com.minetec.unrealnotepad.database.NotesDatabase
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.PassCodeFragment
import com.minetec.unrealnotepad.fragment.PickNoteFragment
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.viewModel.LockActivityViewModel
import com.minetec.unrealnotepad.viewModel.waitFor
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration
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

/** Sharing into the app (an ACTION_SEND to the activity the manifest registers for it) and a note out of it. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * Lazy, so the repository is built on first use inside a test, after the rule has run.
     */
    private val repository by lazy { FoldersRepository(db.app) }

    @Before
    fun reset() = runBlocking {
        // A view model factory or database left by an earlier test belongs to that test's app
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // The earlier instance is closed before it is dropped, so its connection does not stay
        // open while this test's database is in use.
        NotesDatabase.INSTANCE?.close()
        NotesDatabase.INSTANCE = null
        // Clearing the data store removes any passcode or settings stored by an earlier test, such
        // as the passcode the locked-screen test sets.
        db.app.dataStore.edit { it.clear() }
        // Ending on Unit makes runBlocking, and so reset, return Unit instead of the Preferences
        // that edit returns, which a JUnit @Before method needs.
        Unit
    }

    /** Android's share: the activity that the manifest's ACTION_SEND filter names for this type. */
    private fun share(type: String, extras: Intent.() -> Unit): GetShareContentActivity {
        // setPackage limits the query to this app, so the match is the app's own ACTION_SEND
        // filter for this MIME type.
        val intent = Intent(Intent.ACTION_SEND).setType(type).setPackage(db.app.packageName).apply(extras)
        // single() fails the test unless exactly one activity answers the intent, so a missing or
        // duplicated filter for the type shows up here.
        val target = db.app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        intent.setClassName(target.packageName, target.name)
        val screen = Robolectric.buildActivity(GetShareContentActivity::class.java, intent).setup().get()
        // Idling for 300 ms runs posted main-looper work, including delayed tasks due within that
        // window, before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return screen
    }

    /** Shares "butter" and picks the stored note "Groceries" from the choose-note sheet: its id and the share screen. */
    private fun shareButterIntoPickedGroceries(): Pair<Long, GetShareContentActivity> {
        // The note is stored before sharing so that the choose-note list has a row at position 0.
        val id = runBlocking {
            repository.notesDao.insertNote(note("Groceries").copy(body = listOf(NoteBody("R", "", "<p>bread</p>", false))))
        }
        val screen = share("text/plain") { putExtra(Intent.EXTRA_TEXT, "butter") }
        // Opens the choose-note sheet. The fragment is added later, hence the wait before it is
        // read.
        screen.findViewById<View>(R.id.pickNoteCard).performClick()
        waitFor { screen.supportFragmentManager.fragments.lastOrNull() is PickNoteFragment }
        val list = (screen.supportFragmentManager.fragments.last() as PickNoteFragment).binding.list
        // The list binds its rows after the fragment appears, so the first row is awaited
        // separately.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        (list.findViewHolderForAdapterPosition(0) as ToolbarViewHolder).binding.card.performClick()
        // contentInfo turning visible is the sign that the picked note has reached the share
        // screen.
        waitFor { screen.findViewById<View>(R.id.contentInfo).visibility == View.VISIBLE }
        return id to screen
    }

    /**
     * Reads every stored note synchronously, so the tests assert on the database rather than on
     * the screen.
     */
    private fun notes(): List<Note> = runBlocking { repository.notesDao.getAllNotes() }

    private fun GetShareContentActivity.save() {
        findViewById<View>(R.id.saveBtn).performClick()
        // The screen starting to finish marks the save as done, and the tests read notes only
        // after this point.
        waitFor { isFinishing }
    }

    @Test
    fun sharedTextBecomesANewNote() {
        share("text/plain") { putExtra(Intent.EXTRA_TEXT, "Milk and eggs") }.save()
        val body = notes().single().body.single()
        assertEquals("R", body.TAG)
        // The shared text becomes the only body block, tagged "R". The check uses contains rather
        // than equals, so markup around the text still passes, and it passes txtPath as the
        // message so a failure shows it.
        assertTrue(body.txtPath, body.txtPath.contains("Milk and eggs"))
    }

    @Test
    fun aSharedImageOrVideoIsCopiedIntoTheAppsFoldersAndANewNoteShowsIt() {
        val dirs = AppDirectories(db.app)
        // The same flow runs for an image and a video, each with its own expected folder. The
        // index keeps the two content URIs distinct.
        listOf("image/png" to dirs.picturesDir, "video/mp4" to dirs.moviesDir).forEachIndexed { i, (type, dir) ->
            val uri = Uri.parse("content://com.example.gallery/media/$i")
            val bytes = "media $type".toByteArray()
            // Registers the bytes that the content resolver returns when this URI is opened.
            shadowOf(db.app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
            val screen = share(type) { putExtra(Intent.EXTRA_STREAM, uri) }
            // The copy is written in the background. The test first waits for the file to appear
            // and then for its length to reach the byte count, so save never runs on a partial
            // copy.
            waitFor { dir!!.listFiles()!!.isNotEmpty() }
            val copy = dir!!.listFiles()!!.single()
            waitFor { copy.length() == bytes.size.toLong() }
            screen.save()
            // The new note's single block is tagged "I" and holds the copy's absolute path, not
            // the shared URI.
            assertTrue(notes().any { it.body == listOf(NoteBody("I", "", copy.absolutePath, false)) })
            assertEquals("media $type", copy.readText())
        }
    }

    @Test
    fun leavingWithoutSavingDeletesTheCopiedImage() {
        // A note stored beforehand lets the final check show that leaving neither adds nor removes
        // notes.
        runBlocking { repository.notesDao.insertNote(note("Old")) }
        val uri = Uri.parse("content://com.example.gallery/media/photo")
        shadowOf(db.app.contentResolver).registerInputStream(uri, ByteArrayInputStream("photo".toByteArray()))
        val screen = share("image/jpeg") { putExtra(Intent.EXTRA_STREAM, uri) }
        val copy = AppDirectories(db.app).picturesDir!!.listFiles()!!.single()
        // 5 is the byte length of "photo". Waiting for it ensures the copy is complete before back
        // is pressed.
        waitFor { copy.length() == 5L }
        screen.onBackPressedDispatcher.onBackPressed()
        waitFor { !copy.exists() }
        assertEquals(listOf("Old"), notes().map { it.title })
    }

    @Test
    fun contentSharedIntoANotePickedFromTheListIsAppendedToIt() {
        val (id, screen) = shareButterIntoPickedGroceries()
        screen.save()
        val stored = notes().single()
        assertEquals(id, stored.id)
        // The picked note keeps its first block as it was, and the shared text arrives as a second
        // block tagged "R".
        assertEquals(listOf("<p>bread</p>", "R"), listOf(stored.body[0].txtPath, stored.body[1].TAG))
        assertTrue(stored.body[1].txtPath, stored.body[1].txtPath.contains("butter"))
    }

    @Test
    fun cancellingThePickAndSavingAddsANewNoteAndLeavesThePickedNoteAsItWas() {
        val (id, screen) = shareButterIntoPickedGroceries()
        // Reopening the sheet and tapping the view behind the sheet's icon binding drops the pick.
        screen.findViewById<View>(R.id.pickNoteCard).performClick()
        waitFor { screen.supportFragmentManager.fragments.lastOrNull() is PickNoteFragment }
        ((screen.supportFragmentManager.fragments.last() as PickNoteFragment).binding.icon.b as View).performClick()
        // contentInfo returning to GONE is the sign that no note is picked any more.
        waitFor { screen.findViewById<View>(R.id.contentInfo).visibility == View.GONE }
        screen.save()
        // Sorting by id puts the earlier, picked note first and the note created by the save
        // second.
        val stored = notes().sortedBy { it.id }
        assertEquals(listOf(id, "Groceries", "<p>bread</p>"), stored.first().run { listOf(this.id, title, body.single().txtPath) })
        // The whole list is the failure message, so a wrong count or body shows every stored note.
        assertTrue(stored.toString(), stored.size == 2 && stored[1].body.single().txtPath.contains("butter"))
    }

    @Test
    fun aNoteSharedOutFromTheLockedScreenGivesTheChooserItsTitleAndBody() {
        runBlocking { PrefManager.setNotesPasscode(db.app, "1234") }
        runBlocking {
            repository.notesDao.insertNote(note("Plans", locked = true).copy(body = listOf(NoteBody("R", "", "<p>Move to Oslo</p>", false))))
        }
        // A passcode is stored, so LockActivity opens on the passcode screen.
        val locked = Robolectric.buildActivity(LockActivity::class.java, Intent(db.app, LockActivity::class.java)).setup().get()
        waitFor { locked.supportFragmentManager.fragments.lastOrNull() is PassCodeFragment }
        (locked.supportFragmentManager.fragments.last() as PassCodeFragment).apply {
            // Digits are typed only once the stored passcode has reached the view model, so they
            // are not entered before it loads.
            waitFor { viewModel.savedPasscode == "1234" }
            // Taps 1, 2, 3 and 4 in order, idling after each tap so every digit is handled before
            // the next.
            binding.run { listOf(one, two, three, four) }.forEach { it.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        }
        val list = locked.findViewById<RecyclerView>(R.id.lockRecyclerview)
        // The list must be visible, which happens only after the unlock, and position 1 must be
        // bound before it can be long-pressed.
        waitFor { list.visibility == View.VISIBLE && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        // The long press puts the row into selection mode, which the view model's selection count
        // of 1 confirms.
        waitFor { ViewModelProvider(locked)[LockActivityViewModel::class.java].selectedItems.size == 1 }
        locked.findViewById<View>(R.id.lockMoreOptions).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The share entry lives in the popup that the more-options button opens, reached through
        // the app's latest popup window.
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.shareNote).performClick()
        waitFor { shadowOf(locked).peekNextStartedActivity() != null }
        val chooser = shadowOf(locked).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The chooser wraps a send whose text is the title, a newline, then the body without its
        // paragraph tags.
        assertEquals("Plans\nMove to Oslo", text.trim())
    }
}
