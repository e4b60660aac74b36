/*
 * Checks how the editor looks and shares: a gradient background that survives a reopen, pinning
 * and removing a colour of one's own, a gallery cover, the Unsplash search, and sharing the note
 * as an image. openStored stores one note only when the database is empty, so calling it again
 * reopens the same note from Home. Saving is triggered by back followed by pause, and each test
 * polls the database. Delayed posts such as the cover are waited on with waitWithClock, which
 * moves the looper's clock.
 */
package com.minetec.unrealnotepad.editor

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.Observer
import app.data.PaletteColor
import com.minetec.unrealnotepad.database.entity.PinnedColors
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.viewModel.ChooseColorViewModel
import com.minetec.unrealnotepad.viewModel.ChooseNoteBgViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.enums.Status
import com.minetec.unrealnotepad.viewModel.UnsplashViewModel
import com.unsplash.standin.UnsplashStandInServer
import androidx.datastore.preferences.core.edit
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The editor's looks, in the editor as the app opens it from Home. */
@RunWith(RobolectricTestRunner::class)
class EditorLooksTest : EditorTestBase() {

    /** A stored note opened from Home's list, once its blocks are on screen. */
    private fun openStored(ready: (CreateNoteActivity) -> Boolean = { it.binding.dragList.childCount == 1 }): ActivityController<CreateNoteActivity> {
        // Inserting only when the database is empty means a second call reopens the saved note
        // instead of adding another, so Home still lists exactly one.
        if (notes().isEmpty()) runBlocking {
            repository.notesDao.insertNote(note("Looks").copy(body = listOf(NoteBody("R", "", "<p>hello</p>", false))))
        }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        // The editor is built from the intent Home started and added to opened.
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { opened += it }
        // By default, ready when the list shows the note's one block.
        waitFor { ready(editor.get()) }
        return editor
    }

    /** Like waitFor, with the main looper's clock moving on, for the editor's delayed posts (the cover comes 200 ms later). */
    private fun waitWithClock(check: () -> Boolean) = waitFor {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); check()
    }

    private fun ActivityController<CreateNoteActivity>.back() {
        get().onBackPressedDispatcher.onBackPressed()
        pause()
    }

    @Test
    fun aGradientBackgroundIsKeptAfterReopenAndAColourOfOnesOwnIsPinnedAndRemoved() {
        val editor = openStored()
        // A background with a red-to-blue gradient.
        val bg = NoteBg(3, 0, GradientData(Color.RED, Color.BLUE))
        // What the background sheet's Done posts.
        editor.get().viewModel.extraLive.value = bg
        editor.back()
        // The stored noteBg must equal the posted value.
        waitFor { notes().single().noteBg == bg }
        val reopened = openStored()
        // After the reopen, the panel's background must be a GradientDrawable whose colours are
        // red then blue.
        waitFor { (reopened.get().binding.panel.background as? GradientDrawable)?.colors?.toList() == listOf(Color.RED, Color.BLUE) }

        // The colour picker's pin button, then the removal of that colour.
        val colours = ViewModelProvider(reopened.get())[ChooseColorViewModel::class.java]
        val seen = mutableListOf<List<PaletteColor>>()
        val observer = Observer<List<PaletteColor>> { seen += it }
        // darkMode is set before the list is observed.
        colours.darkMode.value = false
        // observeForever records every emitted list until the observer is removed at the end.
        colours.colors.observeForever(observer)
        // An opaque colour of one's own.
        val own = 0xFF123456.toInt()
        colours.addColor(own)
        // Waits for an emitted list that holds this colour marked as user-created; its colorId is
        // needed for the removal.
        waitFor { seen.lastOrNull()?.any { it.color == own && it.isUserCreated } == true }
        val pinned = seen.last().single { it.color == own }
        // The removal goes through ChooseNoteBgViewModel using the pinned entry's colorId, and the
        // list observed from ChooseColorViewModel then drops the colour.
        ViewModelProvider(reopened.get())[ChooseNoteBgViewModel::class.java].deleteColor(PinnedColors(pinned.colorId, own))
        waitFor { seen.last().none { it.color == own } }
        colours.colors.removeObserver(observer)
    }

    @Test
    fun aCoverFromTheGalleryIsShownSavedAndBackOnReopen() {
        // A 40 x 20 PNG in the cache folder, used as the gallery's pick.
        val picked = java.io.File(db.app.cacheDir, "beach.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val editor = openStored()
        // The cover menu's gallery option, then the picker's answer.
        editor.get().requestPermission()
        val pick = shadowOf(editor.get()).nextStartedActivityForResult
        // Answers the pending pick request with RESULT_OK and the file's URI as its data.
        shadowOf(editor.get()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitWithClock { editor.get().binding.noteCover.visibility == android.view.View.VISIBLE }
        val path = editor.get().viewModel.cover.path
        // The cover is copied into coverDir, and the copy has the same size as the picked file.
        assertTrue(path.startsWith(editor.get().utilities.coverDir.path) && java.io.File(path).length() == picked.length())
        editor.back()
        // The stored note keeps the copy's path.
        waitFor { notes().single().cover.path == path }
        val reopened = openStored()
        // On reopen the cover is shown again from the same path.
        waitWithClock { reopened.get().binding.noteCover.visibility == android.view.View.VISIBLE }
        assertEquals(path, reopened.get().viewModel.cover.path)
    }

    @Test
    fun theUnsplashSheetsSearchFindsPhotosByDescriptionFromTheStandIn() {
        // This test starts its own server and sets the URL before the editor opens; finally stops
        // it even when an assert fails.
        val server = UnsplashStandInServer.start()
        System.setProperty("unsplash.base_url", server.baseUrl())
        try {
            val editor = openStored()
            // The view model the editor's Unsplash sheet searches with.
            val vm = ViewModelProvider(editor.get(), UnsplashViewModel.Factory)[UnsplashViewModel::class.java]
            vm.queryPhotos("blue sky")
            waitFor { vm.searchState.value?.status == Status.SUCCESS }
            @Suppress("UNCHECKED_CAST")
            val found = vm.searchState.value!!.data as List<UnsplashPhoto>
            // A search for "blue sky" returns two photos matched by description, in this order.
            assertEquals(listOf("sea", "night"), found.map { it.id })
            assertEquals("Ana Costa", found.first().user.name)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aNoteIsSharedAsAPngImageThroughTheFileProvider() {
        val editor = openStored()
        editor.get().shareNoteAsImage()
        var started: Intent? = null
        // started is assigned inside the lambda, so the loop polls until the share has started an
        // activity.
        waitFor { started = shadowOf(editor.get()).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        @Suppress("DEPRECATION")
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is handed out through the app's FileProvider authority.
        assertEquals("com.minetec.unrealnotepad.provider", uri.authority)
        // tempDir must hold exactly one file, and the URI's last segment must be its name.
        val file = editor.get().utilities.tempDir.listFiles()!!.single()
        assertEquals(file.name, uri.lastPathSegment)
        val image = BitmapFactory.decodeFile(file.path)
        // The shared file decodes as an image with a positive width and height.
        assertTrue(image.width > 0 && image.height > 0)
    }
}
