/*
 * Robolectric tests that save a note with the given blocks, launch the app until Home lists it,
 * click it and build CreateNoteActivity from the intent Home started. Each test drives the editor
 * through the keyboard's input connection, codes passed to viewModel.setFolderId and clicks on the
 * action panel, then checks the block tags in dragList in order. Several tests press back and
 * pause, then poll the stored note until the saved body shows the edits. The main looper is idled
 * after codes so that posted work, such as a focus change or a panel swap, runs before the
 * assertions.
 */
package com.minetec.unrealnotepad.editor

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.minetec.unrealnotepad.R
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.datastore.preferences.core.edit
import app.binding.BlockViewHolder
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import media.ImageBlockBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The editor's bottom panels and blocks, with the editor opened from a note on Home. */
@RunWith(RobolectricTestRunner::class)
class EditorBlocksTest : EditorTestBase() {

    /** Saves a note with these blocks, opens it from Home and waits until its blocks are on screen. */
    private fun openNote(vararg body: NoteBody): Pair<Intent, ActivityController<CreateNoteActivity>> {
        // The note is stored before the app starts. launchApp waits until the Home adapter holds
        // exactly one item, and runCatching covers the time before home is ready.
        runBlocking { repository.notesDao.insertNote(note("Blocks").copy(body = body.toList())) }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        // Robolectric does not start the editor on its own; the intent Home sent is taken from the
        // shadow and passed to open.
        val intent = shadowOf(main).nextStartedActivity
        return intent to open(intent, body.size)
    }

    /**
     * The controller is added to opened, and the call waits until dragList has one child per
     * block; for example, two NoteBody entries must give two children.
     */
    private fun open(intent: Intent, blocks: Int) = Robolectric.buildActivity(CreateNoteActivity::class.java, intent).setup()
        .also { opened += it; waitFor { it.get().binding.dragList.childCount == blocks } }

    /**
     * Tags come back in on-screen order. The tests pair them with bindings, so "C" is a checkbox
     * block and "B" is a bullet block.
     */
    private fun ActivityController<CreateNoteActivity>.tags() = get().binding.dragList.let { l -> (0 until l.childCount).map { l.getChildAt(it).tag } }

    /**
     * Pausing after back lets the note be saved, so tests that call this then poll notes() with
     * waitFor.
     */
    private fun ActivityController<CreateNoteActivity>.back() {
        get().onBackPressedDispatcher.onBackPressed()
        pause()
    }

    /** The keyboard's Enter and Backspace, through the editor's own input connection. */
    private fun UnRichEditor.type(key: (InputConnection) -> Unit) {
        // The cursor is put at the end first, so the key acts after the text. commitText("\n")
        // stands for Enter, and deleteSurroundingText(1, 0) stands for Backspace.
        requestFocus(); setSelection(length()); key(onCreateInputConnection(EditorInfo()))
    }

    @Test
    fun backspaceOnAnEmptyChecklistOrBulletItemRemovesIt() {
        val (_, editor) = openNote(NoteBody("C", "", "passport", false), NoteBody("B", "", "socks", false))
        val list = editor.get().binding.dragList
        fun box(i: Int) = BlockViewHolder.bindCheckbox(list.getChildAt(i)).checkboxEditText as UnRichEditor
        fun bullet(i: Int) = BlockViewHolder.bindBullet(list.getChildAt(i)).createNoteBulletText as UnRichEditor
        // Enter on a non-empty item adds an empty item of the same type below it. The first Enter
        // shifts the bullet to index 2, and the second Enter adds an empty bullet at 3.
        box(0).type { it.commitText("\n", 1) }
        bullet(2).type { it.commitText("\n", 1) }
        assertEquals(listOf("C", "C", "B", "B"), editor.tags())
        // Backspace on the empty bullet at 3 removes only that bullet, and focus moves to the
        // bullet above it.
        bullet(3).type { it.deleteSurroundingText(1, 0) }
        assertEquals(listOf("C", "C", "B"), editor.tags())
        assertEquals(true, bullet(2).hasFocus())
        box(1).type { it.deleteSurroundingText(1, 0) }
        assertEquals(listOf("C", "B"), editor.tags())
        assertEquals(true, box(0).hasFocus())
    }

    @Test
    fun backspaceRemovesOnlyTheEmptyItemAndKeepsTheFirstBlocksTextAtItsStart() {
        val (_, editor) = openNote(NoteBody("R", "", "<p>one</p>", false), NoteBody("C", "", "", false), NoteBody("C", "", "", false))
        val list = editor.get().binding.dragList
        (BlockViewHolder.bindCheckbox(list.getChildAt(2)).checkboxEditText as UnRichEditor).type { it.deleteSurroundingText(1, 0) }
        assertEquals(listOf("R", "C"), editor.tags())
        val first = list.getChildAt(0).findViewById<UnRichEditor>(R.id.unRichEditorItem)
        // Backspace at the start of the first block has no block above to merge into, so the tags
        // and the text "one" stay unchanged.
        first.type { first.setSelection(0); it.deleteSurroundingText(1, 0) }
        assertEquals(listOf("R", "C"), editor.tags())
        assertEquals("one", first.text.toString())
    }

    @Test
    fun blocksAreAddedAndABlocksTypeIsChangedFromTheChangeBlockPanel() {
        val (_, editor) = openNote(NoteBody("R", "", "<p>intro</p>", false))
        val activity = editor.get()
        // A new block takes the focus a moment after it is added.
        fun send(code: Int) { activity.viewModel.setFolderId(code); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
        // The codes the block picker's title, subtitle, checklist, bullet and numbered items send.
        listOf(23, 24, 5, 6, 7).forEach(::send)
        // Each code appends one block at the end, so five codes after the single text block give
        // six blocks.
        assertEquals(listOf("R", "T", "S", "C", "B", "N"), editor.tags())
        activity.binding.dragList.getChildAt(0).findViewById<UnRichEditor>(R.id.unRichEditorItem).requestFocus()
        // With focus in the first block, code 28 opens the change-block panel. Its title item
        // turns that block into a title and keeps the text "intro".
        send(28)
        activity.binding.frame.findViewById<View>(R.id.title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("T", "T", "S", "C", "B", "N"), editor.tags())
        assertEquals("intro", activity.binding.dragList.getChildAt(0).findViewById<UnRichEditor>(R.id.unRichEditorItem).text.toString())
        editor.back()
        waitFor { notes().single().body.firstOrNull()?.TAG == "T" }
    }

    @Test
    fun selectedBlocksAreDuplicatedCopiedCutAndDeleted() {
        val (_, editor) = openNote(NoteBody("R", "", "<p>one</p>", false), NoteBody("R", "", "<p>two</p>", false), NoteBody("C", "", "three", false))
        val activity = editor.get()
        fun text(i: Int) = (activity.binding.dragList.getChildAt(i).findViewById<UnRichEditor>(R.id.unRichEditorItem)).text.toString()
        fun select(i: Int) = activity.binding.dragList.getChildAt(i).findViewById<UnRichEditor>(R.id.unRichEditorItem).performClick()
        fun action(id: Int) = activity.findViewById<View>(id).performClick()
        fun clip() = (activity.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()
        // What the bottom panel's select button sends: selection mode shows the actions panel.
        fun selectionMode() { activity.viewModel.setFolderId(17); shadowOf(Looper.getMainLooper()).idle() }
        selectionMode()
        select(0)
        // The fifth action duplicates the selected block directly after it, so "one" is at both
        // index 0 and index 1.
        action(R.id.fifthActionIcon)
        assertEquals(listOf("R", "R", "R", "C"), editor.tags())
        assertEquals("one", text(1))
        // The fourth action copies the selected block's text to the system clipboard.
        action(R.id.fourthActionIcon)
        assertEquals("one", clip())
        // Copy and cut leave selection mode.
        selectionMode()
        select(1)
        // The second action cuts the selected block, which removes block 1 from the list.
        action(R.id.secondActionIcon)
        assertEquals(listOf("R", "R", "C"), editor.tags())
        selectionMode()
        select(1)
        // The sixth action deletes the selected block, leaving only the first "one" and the
        // checkbox.
        action(R.id.sixthActionIcon)
        assertEquals(listOf("R", "C"), editor.tags())
        assertEquals("one", text(0))
        selectionMode()
        // With nothing selected, the third action still leaves selection mode.
        action(R.id.thirdActionIcon)
        assertEquals(false, activity.viewModel.isSelectionMode.value)
        editor.back()
        waitFor { notes().single().body.size == 2 }
    }

    @Test
    fun aDuplicatedHeadingIsAddedRightAfterIt() {
        val (_, editor) = openNote(NoteBody("R", "", "<p>one</p>", false), NoteBody("H", "", "Plans", false), NoteBody("R", "", "<p>two</p>", false))
        val activity = editor.get()
        fun text(i: Int) = activity.binding.dragList.getChildAt(i).findViewById<UnRichEditor>(R.id.unRichEditorItem).text.toString()
        activity.viewModel.setFolderId(17); shadowOf(Looper.getMainLooper()).idle()
        activity.binding.dragList.getChildAt(1).findViewById<UnRichEditor>(R.id.unRichEditorItem).performClick()
        activity.findViewById<View>(R.id.fifthActionIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The copy is inserted at index 2, right after the heading and not at the end, so the last
        // text block moves to index 3.
        assertEquals(listOf("R", "H", "H", "R"), editor.tags())
        assertEquals(text(1), text(2))
    }

    @Test
    fun copiedOrCutBlocksArePastedBackAsBlocksAfterTheBlockPastedIn() {
        val (_, editor) = openNote(NoteBody("R", "", "<p>one</p>", false), NoteBody("R", "", "<p>second line</p>", false),
            NoteBody("C", "", "an item", false), NoteBody("R", "", "<p>third line</p>", false))
        val activity = editor.get()
        fun block(i: Int) = activity.binding.dragList.getChildAt(i)
        // Checkbox blocks have no unRichEditorItem, so the lookup falls back to the checkbox
        // binding's editor.
        fun text(i: Int) = (block(i).findViewById<UnRichEditor>(R.id.unRichEditorItem) ?: BlockViewHolder.bindCheckbox(block(i)).checkboxEditText as UnRichEditor).text.toString()
        fun copySecondAndThird(action: Int) {
            activity.viewModel.setFolderId(17); shadowOf(Looper.getMainLooper()).idle()
            block(1).findViewById<UnRichEditor>(R.id.unRichEditorItem).performClick()
            (BlockViewHolder.bindCheckbox(block(2)).checkboxEditText as UnRichEditor).performClick()
            activity.findViewById<View>(action).performClick()
        }
        fun pasteIn(i: Int) = block(i).findViewById<UnRichEditor>(R.id.unRichEditorItem).run { requestFocus(); onTextContextMenuItem(android.R.id.paste) }
        copySecondAndThird(R.id.fourthActionIcon)
        // Pasting in block 3 inserts the two copied blocks after it as whole blocks, so four
        // blocks become six.
        pasteIn(3)
        assertEquals(listOf("R", "R", "C", "R", "R", "C"), editor.tags())
        assertEquals(listOf("one", "second line", "an item", "third line", "second line", "an item"), (0..5).map(::text))
        // The cut removes blocks 1 and 2 from the six, leaving one, third line, second line and an
        // item.
        copySecondAndThird(R.id.secondActionIcon)
        assertEquals(listOf("R", "R", "R", "C"), editor.tags())
        // Pasting in block 0 puts the cut blocks right after it, which gives back the same six
        // texts as before.
        pasteIn(0)
        assertEquals(listOf("one", "second line", "an item", "third line", "second line", "an item"), (0..5).map(::text))
    }

    @Test
    fun thePencilFocusesTheCurrentBlockAtItsEndOrAddsATextBlock() {
        val (_, editor) = openNote(NoteBody("R", "", "<p>one</p>", false))
        val activity = editor.get()
        val pencil = activity.findViewById<View>(R.id.moreOptions)
        // With focus outside every block, the pencil adds a new text block and, after a short
        // delay, focuses it.
        activity.binding.input.requestFocus()
        pencil.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(listOf("R", "R"), editor.tags())
        val first = activity.binding.dragList.getChildAt(0).findViewById<UnRichEditor>(R.id.unRichEditorItem)
        assertEquals(true, activity.binding.dragList.getChildAt(1).findViewById<UnRichEditor>(R.id.unRichEditorItem).hasFocus())
        // With focus in "one" at offset 0, the pencil adds no block and moves the cursor to the
        // end; 3 is the length of "one".
        first.requestFocus(); first.setSelection(0)
        pencil.performClick()
        assertEquals(listOf("R", "R"), editor.tags())
        assertEquals(true, first.hasFocus())
        assertEquals(3, first.selectionStart)
    }

    @Test
    fun aSelectedImageBlockIsDuplicatedAndTheCopySaved() {
        // A real 4x4 PNG is written to the app's Pictures directory, so the image block has a file
        // to load.
        val png = java.io.File(db.app.getExternalFilesDir("Pictures"), "cat.png").apply {
            parentFile!!.mkdirs(); outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val (_, editor) = openNote(NoteBody("I", "", png.path, false))
        val activity = editor.get()
        activity.viewModel.setFolderId(17); shadowOf(Looper.getMainLooper()).idle()
        ImageBlockBinding.bind(activity.binding.dragList.getChildAt(0)).image.performClick()
        activity.findViewById<View>(R.id.fifthActionIcon).performClick()
        assertEquals(listOf("I", "I"), editor.tags())
        editor.back()
        // The saved body must hold two image entries with the same path, so the copy points to the
        // original file.
        waitFor { notes().single().body.count { it.TAG == "I" && it.txtPath == png.path } == 2 }
    }
}
