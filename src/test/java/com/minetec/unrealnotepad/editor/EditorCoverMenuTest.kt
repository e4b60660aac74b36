/*
 * Checks the editor's cover menu and Unsplash sheet: picking a photo as the cover, searching and
 * clearing the search, removing a cover, and the editor's Unsplash action that inserts an image
 * block. One local Unsplash server serves the whole class, and its URL goes into a system property
 * before the app reads it. Each test stores a note, opens it from Home through open, taps the
 * cover menu shown in a popup, and uses waitWithClock so that the editor's and the sheet's delayed
 * posts run. Tests that check saving press back, pause the editor, and poll the stored note.
 */
package com.minetec.unrealnotepad.editor

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import app.data.UnsplashPhoto
import app.home.PhotoViewHolder
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.enums.Status
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.UnsplashFragment
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import com.unsplash.standin.UnsplashStandInServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The editor's cover menu: a cover from an Unsplash search, and removing the cover. */
@RunWith(RobolectricTestRunner::class)
class EditorCoverMenuTest {
    /**
     * The rule supplies the app instance; the repository is built from it again on every access.
     */
    @get:Rule
    val db = DatabaseTestRule()
    private val repository get() = FoldersRepository(db.app)
    private fun notes() = runBlocking { repository.notesDao.getAllNotes() }
    /**
     * The open editor, kept so that close can shut it down after each test.
     */
    private var editor: ActivityController<CreateNoteActivity>? = null

    companion object {
        // One stand-in for the class: the app's Unsplash client keeps the base URL it was first made with.
        private lateinit var server: UnsplashStandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = UnsplashStandInServer.start(); System.setProperty("unsplash.base_url", server.baseUrl()) }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @After
    fun close() { editor?.let { runCatching { it.pause().stop().destroy() } } }

    /** The stored note opened from Home's list as the app does, once its cover (if any) is drawn. */
    private fun open(cover: Cover = Cover()): CreateNoteActivity {
        // With the default Cover(), whose path is empty, the wait below only looks at the blocks.
        runBlocking { repository.notesDao.insertNote(note("Trip").copy(body = listOf(NoteBody("R", "", "<p>hi</p>", false)), cover = cover)) }
        val main = launchApp { runCatching { (it.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).adapter.items.size }.getOrNull() == 1 }
        (main.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).onNoteClick(notes().single())
        editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val activity = editor!!.get()
        // When the note has a cover path, this also waits until the cover view is shown.
        waitWithClock { activity.binding.dragList.childCount == 1 && (cover.path.isEmpty() || activity.binding.noteCover.visibility == View.VISIBLE) }
        return activity
    }

    /**
     * Each poll moves the main looper's clock 50 ms before checking, so delayed posts run between
     * checks.
     */
    private fun waitWithClock(check: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); check() }

    /** Taps the cover button (or the cover) and then one row of the cover menu. */
    private fun CreateNoteActivity.coverMenu(anchor: View, row: Int) {
        anchor.performClick()
        // The menu is the last popup window shown, and the row is looked up by id in its content.
        shadowOf(application).latestPopupWindow.contentView.findViewById<View>(row).performClick()
    }

    /** Online over Wi-Fi, as the Unsplash sheet asks before it opens. */
    private fun CreateNoteActivity.online() {
        val cm = getSystemService(ConnectivityManager::class.java)
        // Gives the active network a Wi-Fi transport in its capabilities, which the sheet checks
        // before it opens.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /** The open Unsplash sheet once its feed, the stand-in's search for "wallpaper" (six photos), is shown. */
    private fun CreateNoteActivity.unsplashSheet(): UnsplashFragment {
        // First waits for the sheet to be attached, then for its feed to hold six photos.
        waitWithClock { supportFragmentManager.fragments.any { it is UnsplashFragment } }
        val sheet = supportFragmentManager.fragments.filterIsInstance<UnsplashFragment>().single()
        waitWithClock { sheet.adapter.itemCount == 6 }
        return sheet
    }

    /** In the open Unsplash sheet's feed, taps the second photo (forest). */
    private fun CreateNoteActivity.pickSecondPhoto() {
        val sheet = unsplashSheet()
        // The sheet scrolls to its end while a page loads; the user scrolls back up.
        sheet.binding.photosRecyclerView.scrollToPosition(1)
        // Waits until row 1 is bound after the scroll, so the cast and click below have a view
        // holder.
        waitWithClock { sheet.binding.photosRecyclerView.findViewHolderForAdapterPosition(1) != null }
        ((sheet.binding.photosRecyclerView.findViewHolderForAdapterPosition(1) as PhotoViewHolder).binding.b as View).performClick()
    }

    @Test
    fun aPhotoOfTheUnsplashSheetBecomesTheCoverWithItsPhotographer() {
        val activity = open()
        activity.online()
        // On the cover button, the second row opens the Unsplash sheet.
        activity.coverMenu(activity.binding.addCover, R.id.secondOption)
        activity.pickSecondPhoto()
        // Waits for both the shown cover and the view model's cover path, since the file is
        // downloaded before the path is set.
        waitWithClock { activity.binding.noteCover.visibility == View.VISIBLE && activity.viewModel.cover.path.isNotEmpty() }
        val cover = activity.viewModel.cover
        assertEquals("Ben Okafor", cover.userName)
        // The photo file, downloaded from the stand-in into the cover folder.
        assertEquals(activity.utilities.coverDir.canonicalPath, File(cover.path).parentFile!!.canonicalPath)
        assertTrue(File(cover.path).length() > 0)
        activity.onBackPressedDispatcher.onBackPressed()
        editor!!.pause()
        // The whole stored Cover, photographer name included, must equal the one the view model
        // holds.
        waitFor { notes().single().cover == cover }
    }

    @Test
    fun aSearchInTheUnsplashSheetShowsOnlyItsPhotosAndClearingItShowsTheFeedAgain() {
        val activity = open()
        activity.online()
        activity.coverMenu(activity.binding.addCover, R.id.secondOption)
        val sheet = activity.unsplashSheet()
        fun shown() = sheet.adapter.items.map { (it as UnsplashPhoto).id }
        val feed = shown()
        sheet.binding.searchInput.setText("sea")
        sheet.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search replaces the feed with its two results, and the grid is shown.
        waitWithClock { shown() == listOf("sea", "sunset") && sheet.binding.photosRecyclerView.visibility == View.VISIBLE }
        // Scrolled to its end, the grid asks for the search's next page (the stand-in has no more), not the feed's.
        sheet.binding.photosRecyclerView.scrollBy(0, 5000)
        // The scroll to the end has fetched another page once nextPage is 3 and the status is
        // SUCCESS; the list then still holds only the two search photos.
        waitWithClock { sheet.viewModel.nextPage == 3 && sheet.viewModel.status == Status.SUCCESS }
        assertEquals(listOf("sea", "sunset"), shown())
        sheet.binding.clearSearch.performClick()
        // Clearing brings back the feed captured earlier at once, without waiting, and hides the
        // clear button.
        assertEquals(feed, shown())
        assertEquals(View.GONE, sheet.binding.clearSearch.visibility)
    }

    @Test
    fun removingTheCoverHidesItDeletesItsFileAndSavesTheNoteWithout() {
        // A 40 x 20 PNG in the cache folder, used as the note's existing cover.
        val file = File(db.app.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = open(Cover(file.path, "Ana Costa", ""))
        // Tapping the cover itself opens the menu, and its first row removes the cover.
        activity.coverMenu(activity.binding.noteCover, R.id.firstOption)
        assertEquals(View.GONE, activity.binding.noteCover.visibility)
        assertEquals(View.VISIBLE, activity.binding.addCover.visibility)
        // The view model's path is cleared later, so it is polled before the file check.
        waitFor { activity.viewModel.cover.path.isEmpty() }
        assertFalse(file.exists())
        activity.onBackPressedDispatcher.onBackPressed()
        editor!!.pause()
        // The stored note ends up with the default, empty Cover.
        waitFor { notes().single().cover == Cover() }
    }

    @Test
    fun theEditorsUnsplashActionPutsThePhotoInAsAnImageBlockWithItsCredit() {
        val activity = open()
        activity.online()
        // What the editor's block panel posts for its Unsplash action (CreateNoteMenuAction 2).
        activity.viewModel.setFolderId(2)
        activity.pickSecondPhoto()
        // The picked photo becomes a second block after the note's text block.
        waitWithClock { activity.binding.dragList.childCount == 2 }
        activity.onBackPressedDispatcher.onBackPressed()
        editor!!.pause()
        waitFor { notes().single().body.any { it.TAG == "I" } }
        val image = notes().single().body.single { it.TAG == "I" }
        // The image block keeps the photographer's name in audioTitle and the downloaded file's
        // path in txtPath.
        assertEquals("Ben Okafor", image.audioTitle)
        assertTrue(File(image.txtPath).length() > 0)
    }
}
