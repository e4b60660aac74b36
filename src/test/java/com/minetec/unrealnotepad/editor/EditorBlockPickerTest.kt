/*
 * Checks, under Robolectric, that blocks picked from the editor's add-blocks sheet and from its
 * bottom panel land at the right places in the block list and are saved. The test stores a note
 * with one rich-text block and opens it from Home as a tap does. It then posts codes on the
 * editor's view model to bring up each picker, clicks a row of a picker page, and compares the
 * block tags on screen. Pressing back and then pausing the editor makes it save, and the last wait
 * reads the stored note to confirm it.
 */
package com.minetec.unrealnotepad.editor

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.BlockViewHolder
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.enums.BlockCategory
import com.minetec.unrealnotepad.fragment.BlockPickerFragment
import com.minetec.unrealnotepad.fragment.createNote.AddBlocksFragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteAddBlocksFragment
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Adding blocks from the editor's block picker, the add-blocks sheet and panel. */
@RunWith(RobolectricTestRunner::class)
class EditorBlockPickerTest : EditorTestBase() {
    /**
     * Runs the main looper's queued and delayed tasks over one second of fake time, so delayed
     * posts such as a new block taking the focus have run before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The block picker page of this category under a sheet or panel, and a click on its block at place i. */
    private fun androidx.fragment.app.Fragment.pick(category: BlockCategory, i: Int) {
        // single throws unless exactly one picker page of this category is a child of the sheet or
        // panel, so a missing or doubled page fails here.
        val page = childFragmentManager.fragments.filterIsInstance<BlockPickerFragment>().single { it.category == category }
        // The page's rows are laid out later, so this waits until there are more than i children;
        // for example, i = 2 needs at least three rows before getChildAt(2) below can return one.
        waitFor { (page.view as RecyclerView?)?.childCount ?: 0 > i }
        (page.view as RecyclerView).getChildAt(i).performClick()
        idle()
    }

    @Test
    fun blocksPickedFromTheSheetAndThePanelAreAddedAndSaved() {
        // The note is written straight to the database so that Home lists exactly this one entry.
        runBlocking { repository.notesDao.insertNote(note("Blocks").copy(body = listOf(NoteBody("R", "", "<p>intro</p>", false)))) }
        // runCatching turns the time before Home or its adapter exists into a false check instead
        // of an exception.
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        // The editor is built from the intent MainActivity started, so it gets the same extras as
        // a real tap; adding it to opened hands the controller to the base class.
        val controller = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        opened += controller
        val activity = controller.get()
        waitFor { activity.binding.dragList.childCount == 1 }
        // Reads each row's view tag in screen order; the asserts compare these tags with block
        // type letters.
        fun tags() = activity.binding.dragList.let { l -> (0 until l.childCount).map { l.getChildAt(it).tag } }

        // The bottom nav's add-blocks button (code 1) opens the sheet; its List tab shows the checklist first, added last.
        activity.viewModel.setFolderId(1)
        idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<AddBlocksFragment>().single()
        sheet.binding.tabLayout.getTabAt(1)!!.select()
        idle()
        sheet.pick(BlockCategory.LIST, 0)
        // The checklist goes after the only block because nothing in the list has the focus yet.
        assertEquals(listOf("R", "C"), tags())
        // A blank list row is saved as an empty text block, so the item gets a text.
        (BlockViewHolder.bindCheckbox(activity.binding.dragList.getChildAt(1)).checkboxEditText as UnRichEditor).setText("milk")
        // The sheet is dismissed before the panel opens.
        sheet.dismiss()
        idle()

        // The bottom panel's add-blocks button (code 13) shows the panel; a block goes below the focused one. Heading is third.
        activity.binding.dragList.getChildAt(0).findViewById<View>(R.id.unRichEditorItem).requestFocus()
        activity.viewModel.setFolderId(13)
        idle()
        val panel = activity.supportFragmentManager.findFragmentById(activity.binding.frame.id) as CreateNoteAddBlocksFragment
        panel.pick(BlockCategory.TEXT, 2)
        assertEquals(listOf("R", "H", "C"), tags())

        // Back followed by pause is the order after which the note is found saved; waitFor polls
        // the database until the stored tags match the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        controller.pause()
        waitFor { notes().single().body.map { it.TAG } == listOf("R", "H", "C") }
    }
}
