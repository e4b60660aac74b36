/*
 * Drives the folder dialog that BaseActivity shows, through a minimal themed activity and a
 * per-test database from DatabaseTestRule. openDialog calls showFolderDialog with a save callback
 * that forwards to createUpdateFolderLogic, then takes the newest dialog from ShadowDialog, so
 * only one dialog may be opened per call. Saved folders are read back through
 * FoldersViewModel.getTopFoldersById, polling until the expected row appears. A second test runs
 * downloadEmoji and waits for its completion callback before it checks the extracted files.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.await
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A screen on BaseActivity with the app theme, as the folder screens are. */
class FolderScreen : BaseActivity() {
    /**
     * setTheme runs before super.onCreate so the app theme is in place before BaseActivity's own
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_UnrealNotepad)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityFolderDialogTest {
    @get:Rule
    val db = DatabaseTestRule()

    /** Opens the folder dialog as FolderFragment does: saving goes through createUpdateFolderLogic. */
    private fun FolderScreen.openDialog(viewModel: FoldersViewModel, folder: Folders?): AlertDialog {
        // folder != null switches the dialog into edit mode; the two empty lambdas fill the other
        // callbacks, so only the save path has an effect here.
        showFolderDialog(viewModel, folder, folder != null, AppDirectories(this), {}, {}) { binding, dialog, edit, f ->
            createUpdateFolderLogic(binding, dialog, edit, f, viewModel)
        }
        // getLatestDialog returns the most recently shown dialog, which is the one
        // showFolderDialog just opened.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun theFolderDialogRefusesABlankNameThenCreatesAndRenamesTheFolder() {
        val screen = Robolectric.buildActivity(FolderScreen::class.java).setup().get()
        val viewModel = ViewModelProvider(screen)[FoldersViewModel::class.java]

        val dialog = screen.openDialog(viewModel, null)
        val name = dialog.findViewById<EditText>(R.id.folderName)!!
        // A save with the name field still empty must set the field's error and leave the dialog
        // open.
        dialog.findViewById<Button>(R.id.updateIconType)!!.performClick()
        assertEquals(screen.getString(R.string.folder_name_cannot_be_empty), name.error)
        assertTrue(dialog.isShowing)

        name.setText("Ideas")
        dialog.findViewById<Button>(R.id.updateIconType)!!.performClick()
        // await keeps reading the list until the predicate holds; single then fails if the name
        // was stored twice.
        val created = viewModel.getTopFoldersById().await { list -> list.any { it.folderName == "Ideas" } }.single { it.folderName == "Ideas" }
        assertEquals("Ideas", created.folderName)
        // Runs the queued main-thread work, so a dismissal queued by the save has taken place
        // before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)

        // editing: the dialog opens with the folder's name and saves the new one under the same id
        val edit = screen.openDialog(viewModel, Folders(created.folderId, "Ideas", modifiedTime = ""))
        assertEquals(screen.getString(R.string.edit_folder), edit.findViewById<TextView>(R.id.titleText)!!.text)
        edit.findViewById<EditText>(R.id.folderName)!!.apply { assertEquals("Ideas", text.toString()) }.setText("Plans")
        edit.findViewById<Button>(R.id.updateIconType)!!.performClick()
        // Waiting until "Ideas" is gone and then matching by id shows that the rename changed the
        // same row instead of adding a new one.
        val renamed = viewModel.getTopFoldersById().await { list -> list.none { it.folderName == "Ideas" } }.single { it.folderId == created.folderId }
        assertEquals(created.folderId to "Plans", renamed.folderId to renamed.folderName)
    }

    @Test
    fun theEmojiPackDownloadIsExtractedIntoTheEmojiFoldersForFolderIcons() {
        val screen = Robolectric.buildActivity(FolderScreen::class.java).setup().get()
        val paths = AppDirectories(screen)
        var done: java.io.File? = null
        // The failure callback throws, so any download error fails the test; the success callback
        // keeps the file it receives.
        screen.downloadEmoji(paths, ViewModelProvider(screen)[FoldersViewModel::class.java], { throw AssertionError("failed") }) { done = it }
        // Polls until the success callback has run.
        com.minetec.unrealnotepad.viewModel.waitFor { done != null }
        // Extraction must leave files in facebookSmileysDir and remove the downloaded zip.
        assertTrue(paths.facebookSmileysDir.listFiles()!!.isNotEmpty())
        assertFalse(paths.emojiZipFile.exists())
    }
}
