/*
 * Drives the note editor's image, video, file and voice-note blocks under Robolectric the way a
 * user adds them. Each test opens a new note from Home, starts a picker and feeds the picker's
 * reply back through receiveResult. Picked files are written under the app's external Download
 * directory and handed over as FileProvider content uris, so installFileProvider has to run before
 * any uri is built. Blocks are found by tag among the dragList children. Saving is checked by
 * pressing back and pausing, then polling the notes DAO, and every controller built is kept in
 * opened so close can tear it down.
 */
package com.minetec.unrealnotepad.editor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import app.layout.binding.VoiceNoteBinding
import com.google.android.exoplayer2.ExoPlayer
import com.minetec.unrealnotepad.fragment.VoiceNoteDialog
import androidx.core.content.FileProvider
import app.layout.binding.FileBlockBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.OpenImageFullScreenActivity
import com.minetec.unrealnotepad.activity.OpenVideoFullScreenActivity
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import media.ImageBlockBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The editor's media blocks, added as a user adds them in a new note; the pickers' answers are fed back as results. */
@RunWith(RobolectricTestRunner::class)
class EditorMediaTest {
    @get:Rule
    val db = DatabaseTestRule()
    /**
     * Builds a new FoldersRepository on the rule's app on each call and blocks until getAllNotes
     * returns, so it can be polled inside waitFor.
     */
    private fun notes() = runBlocking { FoldersRepository(db.app).notesDao.getAllNotes() }
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * runCatching per controller, so one that fails to pause, stop or destroy does not keep the
     * rest from being torn down.
     */
    @After
    fun close() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    /** The manifest's FileProvider, started as Android starts it (Robolectric installs no manifest provider by itself). */
    private fun installFileProvider() {
        // The authority must be the same string shared passes to getUriForFile, and the !! fails
        // the test at once if no provider has it. GET_META_DATA is asked for because FileProvider
        // reads its paths from the provider's meta-data.
        val info = db.app.packageManager.resolveContentProvider("com.minetec.unrealnotepad.provider", PackageManager.GET_META_DATA)!!
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    private fun newNote(): CreateNoteActivity {
        // launchApp returns once Home's fragment is added; clicking the new-note menu then records
        // a start-for-result on the shadow instead of launching anything.
        val main = launchApp { (it.supportFragmentManager.findFragmentByTag("Home") as? HomeFragment)?.isAdded == true }
        main.findViewById<View>(R.id.newNoteMenu).performClick()
        // Consumes the recorded request, so a later call sees only requests made after this one.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, intent).setup().also { opened += it }
        // Waits until the view model holds a positive noteId, which the tests take as the new note
        // being ready for blocks.
        waitFor { editor.get().viewModel.noteId > 0 }
        return editor.get()
    }

    /** A file somewhere on the phone, as a picker hands it over: a content uri with its name. */
    private fun CreateNoteActivity.shared(name: String, write: (File) -> Unit): Uri {
        // mkdirs runs before write, so the caller's lambda always finds the directory in place.
        val file = File(getExternalFilesDir("Download"), name).also { it.parentFile!!.mkdirs(); write(it) }
        return FileProvider.getUriForFile(this, "com.minetec.unrealnotepad.provider", file)
    }

    /**
     * A real 4x4 PNG, so the picked file decodes as an image rather than being empty bytes.
     */
    private fun CreateNoteActivity.png(name: String) = shared(name) { f ->
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun CreateNoteActivity.answerNextPicker(data: Intent?) {
        // Pops the latest start-for-result the editor made and answers it with RESULT_OK; data may
        // be null, as in the camera answer below.
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, data)
    }

    /**
     * Children of dragList in layout order, filtered by tag: the tests use "I" for image and video
     * blocks, "F" for files and "A" for voice notes.
     */
    private fun CreateNoteActivity.blocks(tag: String) =
        (0 until binding.dragList.childCount).map { binding.dragList.getChildAt(it) }.filter { it.tag == tag }

    /** Back as the user presses it: the editor finishes and pauses, which saves the note. */
    private fun CreateNoteActivity.back() {
        // Finishing alone does not save; pausing this activity's own controller, found by identity
        // because opened may hold several, does.
        onBackPressedDispatcher.onBackPressed()
        opened.first { it.get() === this }.pause()
    }

    /**
     * Builds and sets up an activity of the given type from an intent the editor started, and
     * records its controller for teardown.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    @Test
    fun imagesFromThePickerAndTheCameraAndAVideoAreAddedSavedAndOpenFullScreen() {
        installFileProvider()
        val editor = newNote()
        // permissionFor is set before launchPicker to choose which kind of picker it starts: IMAGE
        // here, then VIDEO and FILES later.
        editor.viewModel.permissionFor = PermissionFor.IMAGE
        editor.launchPicker()
        editor.answerNextPicker(Intent().setData(editor.png("beach.png")))
        waitFor { editor.blocks("I").size == 1 }

        // Granted up front so takePicture can start the capture intent, which the assertion below
        // checks.
        shadowOf(db.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        editor.takePicture()
        // Runs whatever takePicture posted to the main looper before the started activity is
        // looked at.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // peek leaves the request in place, so answerNextPicker can still consume it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editor).peekNextStartedActivityForResult().intent.action)
        // The camera's reply carries no data; the second block has to come from the photo file the
        // editor chose, compared with photoPath at the end.
        editor.answerNextPicker(null)
        waitFor { editor.blocks("I").size == 2 }

        editor.viewModel.permissionFor = PermissionFor.VIDEO
        editor.launchPicker()
        // The clip is 16 zero bytes; the test only needs a third "I" block and, below, its play
        // button.
        editor.answerNextPicker(Intent().setData(editor.shared("clip.mp4") { it.writeBytes(ByteArray(16)) }))
        waitFor { editor.blocks("I").size == 3 }

        // Blocks come back in the order they were added: picked image, camera photo, video.
        val (picked, photo, video) = editor.blocks("I").map { ImageBlockBinding.bind(it) }
        assertEquals(View.VISIBLE, video.playButton.visibility)
        picked.image.performClick()
        // The intent the image click started is built into a real full-screen activity so its
        // extras and views can be checked.
        val image = start(OpenImageFullScreenActivity::class.java, shadowOf(editor).nextStartedActivity)
        // The extra's key is read from the string resource uri_path_key, and its path must end
        // with the picked file's name.
        assertEquals(true, image.intent.getStringExtra(image.getString(R.string.uri_path_key))!!.endsWith("beach.png"))
        video.image.performClick()
        val player = start(OpenVideoFullScreenActivity::class.java, shadowOf(editor).nextStartedActivity)
        // A player set on playerView shows the full-screen screen prepared the video for playback.
        assertEquals(true, player.findViewById<com.google.android.exoplayer2.ui.StyledPlayerView>(R.id.playerView).player != null)

        editor.back()
        // Polls until exactly one note is stored with three "I" body items, since the save runs
        // after the pause.
        waitFor { notes().singleOrNull()?.body?.count { it.TAG == "I" } == 3 }
        val paths = notes().single().body.filter { it.TAG == "I" }.map { File(it.txtPath) }
        // Each "I" item's txtPath is a file path, and all three files must exist after the save.
        assertEquals(listOf(true, true, true), paths.map { it.exists() })
        // Both sides are made canonical so different spellings of the same path compare equal.
        assertEquals(File(editor.viewModel.photoPath).canonicalPath, paths[1].canonicalPath)
    }

    @Test
    fun anAttachedFileShowsItsNameAndTypeAndOpens() {
        installFileProvider()
        val editor = newNote()
        editor.viewModel.permissionFor = PermissionFor.FILES
        editor.launchPicker()
        // 2048 zero bytes named report.pdf; only the name and extension are checked.
        editor.answerNextPicker(Intent().setData(editor.shared("report.pdf") { it.writeBytes(ByteArray(2048)) }))
        waitFor { editor.blocks("F").size == 1 }
        val block = FileBlockBinding.bind(editor.blocks("F").single())
        // The name is shown without its extension, and the size line starts with the upper-case
        // extension.
        assertEquals("report", block.nameText.text.toString())
        assertEquals(true, block.sizeText.text.startsWith("PDF"))
        block.card.performClick()
        val open = shadowOf(editor).nextStartedActivity
        // Opening hands the file on as ACTION_VIEW with the pdf MIME type and a content uri.
        assertEquals(Intent.ACTION_VIEW to "application/pdf", open.action to open.type)
        assertEquals("content", open.data!!.scheme)

        editor.back()
        waitFor { notes().singleOrNull()?.body?.any { it.TAG == "F" } == true }
        // The saved path ends in a PDF directory holding report.pdf.
        assertEquals(true, notes().single().body.single { it.TAG == "F" }.txtPath.endsWith("PDF/report.pdf"))
    }

    @Test
    fun aVoiceNoteIsRecordedPlayedBackAndDeleted() {
        installFileProvider()
        val editor = newNote()
        // With RECORD_AUDIO granted, requestAudioPermission leads to the voice-note sheet, which
        // is awaited until resumed.
        shadowOf(db.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        editor.requestAudioPermission()
        waitFor { (editor.supportFragmentManager.findFragmentByTag("VoiceNoteDialog") as? VoiceNoteDialog)?.isResumed == true }
        val sheet = editor.supportFragmentManager.findFragmentByTag("VoiceNoteDialog") as VoiceNoteDialog
        sheet.binding.titleInput.setText("Idea")
        // The first click starts recording and the second stops it, after which the "A" block
        // appears.
        sheet.binding.recordButton.performClick()
        assertEquals(true, sheet.isRecording)
        sheet.binding.recordButton.performClick()
        waitFor { editor.blocks("A").size == 1 }

        val voice = VoiceNoteBinding.bind(editor.blocks("A").single())
        // The player view's tag holds the recording's file path.
        val recording = File(voice.playerView.tag as String)
        assertEquals("Idea" to true, voice.title.text.toString() to recording.exists())
        val player = voice.playerView.player as ExoPlayer
        // The player's current item points at that recording, compared by the uri's last segment.
        assertEquals(recording.name, player.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
        // exo_play is the player controls' play button.
        voice.playerView.findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play).performClick()
        assertEquals(true, player.playWhenReady)

        // Backspace in the empty line under the voice note removes it and its recording.
        voice.editor.requestFocus()
        voice.editor.onCreateInputConnection(EditorInfo()).deleteSurroundingText(1, 0)
        assertEquals(0, editor.blocks("A").size)
        player.release()
        // The block leaves dragList at once, while the recording file is polled until it is gone.
        waitFor { !recording.exists() }
    }
}
