/*
 * Tests the editor's saving and block editing, starting it as the app does: newNote clicks Home's
 * new-note menu and opens the recorded result intent, and the other tests insert a note through
 * the DAO and open it with Home's onNoteClick. open waits for a caller-given readiness check. back
 * asserts the activity is finishing before pausing it, which triggers the save that tests then
 * poll for through notes(). Blocks are views inside dragList tagged "R", "T", "C", "B" or "N".
 */
package com.minetec.unrealnotepad.editor

import android.content.Intent
import androidx.datastore.preferences.core.edit
import android.widget.TextView
import app.binding.BlockViewHolder
import app.layout.binding.BlockSelectionBinding
import com.google.android.material.checkbox.MaterialCheckBox
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnBoldSpan
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The note editor as the app opens it: from Home's new-note button or a tap on a listed note. */
@RunWith(RobolectricTestRunner::class)
class EditorTest : EditorTestBase() {

    /** Opens the editor with the intent the app started, and waits until its note is on screen. */
    private fun open(intent: Intent, ready: (CreateNoteActivity) -> Boolean): ActivityController<CreateNoteActivity> {
        // The controller goes into opened for teardown, then the readiness check is polled.
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, intent).setup().also { opened += it }
        waitFor { ready(editor.get()) }
        return editor
    }

    private fun newNote(): ActivityController<CreateNoteActivity> {
        // Ready once Home's fragment is added.
        val main = launchApp { it.home.isAdded }
        main.findViewById<android.view.View>(R.id.newNoteMenu).performClick()
        // A new note is ready when it has a positive id and its one starting block.
        return open(shadowOf(main).nextStartedActivityForResult.intent) { it.viewModel.noteId > 0 && it.binding.dragList.childCount == 1 }
    }

    /**
     * Binds child i as a text block and returns its editor; only valid for children with that
     * layout.
     */
    private fun CreateNoteActivity.block(i: Int): UnRichEditor = BlockSelectionBinding.bind(binding.dragList.getChildAt(i)).unRichEditorItem

    /** Back as the user presses it: the screen finishes and pauses (its writes run before it is destroyed). */
    private fun ActivityController<CreateNoteActivity>.back() {
        get().onBackPressedDispatcher.onBackPressed()
        // Fails the test if back did not finish the editor.
        assertEquals(true, get().isFinishing)
        pause()
    }

    @Test
    fun aWrittenNoteIsSavedAndListedOnHomeAndAnEmptyOneIsNotKept() {
        val empty = newNote()
        empty.back()
        // newNote waited for a positive noteId, so the empty note existed; back must leave none
        // stored.
        waitFor { notes().isEmpty() }

        val editor = newNote()
        editor.get().binding.noteTitle.setText("Shopping")
        editor.get().block(0).setText("milk")
        editor.back()
        waitFor { notes().singleOrNull()?.title == "Shopping" }
        // The text is saved as one "R" body item holding the typed words.
        assertEquals("R", notes().single().body.single().TAG)
        assertEquals(true, notes().single().body.single().txtPath.contains("milk"))
        // Launches the app again and waits until Home lists just this title.
        launchApp { runCatching { it.home.adapter.items.map { n -> (n as Note).title } }.getOrNull() == listOf("Shopping") }
    }

    @Test
    fun aChangedNoteIsSavedWithANewModifiedTime() {
        val id = runBlocking {
            // Inserted with a fixed modified time, which the save has to replace.
            repository.notesDao.insertNote(note("Plan", "2026-01-01 09:00:00").copy(body = listOf(NoteBody("R", "", "<p>old</p>", false))))
        }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        val editor = open(shadowOf(main).nextStartedActivity) { it.binding.dragList.childCount == 1 && it.block(0).text.toString() == "old" }
        assertEquals("Plan", editor.get().binding.noteTitle.text.toString())
        // the title is seen: the scroll view that holds it is laid out with a height
        assertEquals(true, editor.get().binding.noteTitle.getLocalVisibleRect(android.graphics.Rect()))
        editor.get().block(0).setText("new")
        editor.back()
        waitFor { notes().single().body.single().txtPath.contains("new") }
        // Same id, so the save updated the note rather than inserting a new one.
        assertEquals(id, notes().single().id)
        assertNotEquals("2026-01-01 09:00:00", notes().single().modifiedTime)
    }

    @Test
    fun headingChecklistBulletAndNumberedBlocksComeBackAndATickIsSaved() {
        runBlocking {
            repository.notesDao.insertNote(note("Trip").copy(body = listOf(
                NoteBody("T", "", "Packing", false), NoteBody("C", "", "passport", false), NoteBody("B", "", "socks", false),
                NoteBody("N", "1", "tickets", false), NoteBody("N", "2", "hotel", false))))
        }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        // All five blocks have to be laid out before tags are read.
        val editor = open(shadowOf(main).nextStartedActivity) { it.binding.dragList.childCount == 5 }
        val list = editor.get().binding.dragList
        assertEquals(listOf("T", "C", "B", "N", "N"), (0 until 5).map { list.getChildAt(it).tag })
        // The checklist block at index 1.
        val box = BlockViewHolder.bindCheckbox(list.getChildAt(1))
        assertEquals("passport", (box.checkboxEditText as UnRichEditor).text.toString())
        // The numbered block's label is its stored number with a dot.
        assertEquals("2.", (BlockViewHolder.bindNumbered(list.getChildAt(4)).firstView as TextView).text.toString())
        (box.thirdView as MaterialCheckBox).performClick()
        // Back after ticking the checkbox, so the saved checked flag comes from the tick.
        editor.back()
        // Polls for the tick on the second item, which is the last thing written.
        waitFor { notes().single().body.getOrNull(1)?.checked == true }
        val body = notes().single().body
        assertEquals(listOf("T", "C", "B", "N", "N"), body.map { it.TAG })
        // The numbers are kept in each "N" item's audioTitle.
        assertEquals(listOf("1", "2"), body.drop(3).map { it.audioTitle })
        assertEquals(true, body[2].txtPath.contains("socks"))
    }

    @Test
    fun stylesOnSelectedTextAndAlignmentAreKeptAfterSaveAndReopen() {
        runBlocking { repository.notesDao.insertNote(note("Style").copy(body = listOf(NoteBody("R", "", "<p>hello world</p>", false)))) }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        val intent = shadowOf(main).nextStartedActivity
        val editor = open(intent) { it.binding.dragList.childCount == 1 }
        val vm = editor.get().viewModel
        editor.get().block(0).apply { requestFocus(); setSelection(0, 5) }
        waitFor { editor.get().block(0).selectionIsRange }
        // What the style panel sets when its buttons are pressed.
        vm.isBold.value = true
        vm.isItalic.value = true
        vm.isUnderline.value = true
        // Alignment 2 is saved as gravity and comes back as the block's customGravity.
        vm.alignment.value = 2
        editor.back()
        // The save is done once the stored text holds a bold tag.
        waitFor { notes().single().body.single().txtPath.contains("<b>") }
        val saved = notes().single().body.single()
        assertEquals(true, saved.txtPath.contains("<i>") && saved.txtPath.contains("<u>"))
        assertEquals(2, saved.gravity)

        val again = open(intent) { it.binding.dragList.childCount == 1 }
        val text = again.get().block(0).text!!
        // Only bold StyleSpans are kept, and the single one must cover "hello".
        val bold = text.getSpans(0, text.length, android.text.style.StyleSpan::class.java).filter { it.style == android.graphics.Typeface.BOLD }
        assertEquals("hello", text.subSequence(text.getSpanStart(bold.single()), text.getSpanEnd(bold.single())).toString())
        assertEquals(2, again.get().block(0).customGravity)
    }

    @Test
    fun boldTurnedOffAcrossTwoBoldWordsKeepsTheUnselectedPartsBold() {
        val editor = newNote()
        val block = editor.get().block(0).apply { requestFocus(); setText("hello world") }
        fun bold(start: Int, end: Int, on: Boolean) {
            block.setSelection(start, end)
            waitFor { block.selectionIsRange }
            editor.get().viewModel.isBold.value = on
        }
        // "hello" (0–5) and "world" (6–11) are made bold, then bold is turned off for 3–8, "lo
        // wo", leaving "hel" (0–3) and "rld" (8–11).
        bold(0, 5, true); bold(6, 11, true); bold(3, 8, false)
        val text = block.text!!
        // Sorted, so the order getSpans returns does not matter.
        assertEquals(listOf("hel", "rld"), text.getSpans(0, text.length, UnBoldSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }.sorted())
    }

    @Test
    fun enterGoesOnWithAListAndBackspaceOnAnEmptyItemRemovesIt() {
        runBlocking { repository.notesDao.insertNote(note("Lists").copy(body = listOf(NoteBody("N", "1", "tickets", false), NoteBody("C", "", "passport", false)))) }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        val list = open(shadowOf(main).nextStartedActivity) { it.binding.dragList.childCount == 2 }.get().binding.dragList
        // The keyboard's Enter and Backspace, through the editor's own input connection.
        fun UnRichEditor.type(key: (android.view.inputmethod.InputConnection) -> Unit) {
            // Puts the cursor at the end and sends the key through a fresh input connection, as
            // the keyboard would.
            requestFocus(); setSelection(length()); key(onCreateInputConnection(android.view.inputmethod.EditorInfo()))
        }
        fun numbered(i: Int) = BlockViewHolder.bindNumbered(list.getChildAt(i))
        (numbered(0).secondView as UnRichEditor).type { it.commitText("\n", 1) }
        // Enter at the end of "tickets" adds a second numbered item labelled "2." and leaves the
        // first item's text as it was.
        assertEquals(listOf("N", "N", "C"), (0 until list.childCount).map { list.getChildAt(it).tag })
        assertEquals("2.", (numbered(1).firstView as TextView).text.toString())
        assertEquals("tickets", (numbered(0).secondView as UnRichEditor).text.toString())
        (numbered(1).secondView as UnRichEditor).type { it.deleteSurroundingText(1, 0) }
        // Backspace in the new empty item removes it and gives focus back to the item above.
        assertEquals(listOf("N", "C"), (0 until list.childCount).map { list.getChildAt(it).tag })
        assertEquals(true, (numbered(0).secondView as UnRichEditor).hasFocus())
        (BlockViewHolder.bindCheckbox(list.getChildAt(1)).checkboxEditText as UnRichEditor).type { it.commitText("\n", 1) }
        // Enter in the checklist item adds an empty checklist item after it.
        assertEquals(listOf("N", "C", "C"), (0 until list.childCount).map { list.getChildAt(it).tag })
        assertEquals("", (BlockViewHolder.bindCheckbox(list.getChildAt(2)).checkboxEditText as UnRichEditor).text.toString())
    }
}
