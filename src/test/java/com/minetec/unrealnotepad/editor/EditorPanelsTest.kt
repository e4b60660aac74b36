/*
 * Exercises the editor's bottom navigation panels on a note with one rich-text block, inserted and
 * opened from Home. openNote returns the start intent with the controller, so the same note can be
 * reopened after a save, and open waits until dragList holds its one block. Styles are applied to
 * a selected range by tapping through the panels, saved with back and pause, then read back as
 * spans on the reopened block. The class runs under Robolectric's native graphics mode.
 */
package com.minetec.unrealnotepad.editor

import android.content.Intent
import android.graphics.Color
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import app.data.PaletteColor
import app.home.ColorViewHolder
import app.home.MultiViewAdapter
import app.layout.binding.BlockSelectionBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.chooseColor.PaletteColorFragment
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.GraphicsMode

/** The editor's bottom navigation: its panels as a user taps them, on a note opened from Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorPanelsTest : EditorTestBase() {

    private fun openNote(text: String): Pair<Intent, ActivityController<CreateNoteActivity>> {
        // One "R" body item whose txtPath is the given text.
        runBlocking { repository.notesDao.insertNote(note("Panels").copy(body = listOf(NoteBody("R", "", text, false)))) }
        val main = launchApp { runCatching { it.home.adapter.items.size }.getOrNull() == 1 }
        main.home.onNoteClick(notes().single())
        val intent = shadowOf(main).nextStartedActivity
        return intent to open(intent)
    }

    /**
     * Every controller is added to opened for teardown, and the wait makes sure the block exists
     * before block() binds child 0.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(CreateNoteActivity::class.java, intent).setup()
        .also { opened += it; waitFor { it.get().binding.dragList.childCount == 1 } }

    private fun CreateNoteActivity.block(): UnRichEditor = BlockSelectionBinding.bind(binding.dragList.getChildAt(0)).unRichEditorItem

    private fun CreateNoteActivity.tap(id: Int) {
        // Panels show up after a tap, so the wait is for the view being shown, not only present.
        waitFor { findViewById<View>(id)?.isShown == true }
        findViewById<View>(id).performClick()
    }

    @Test
    fun fontColourAndHighlightOnSelectedTextAreKeptAfterSaveAndReopen() {
        val (intent, editor) = openNote("<p>hello world</p>")
        val activity = editor.get()
        // Selects "hello", characters 0 to 5, and waits until the editor reports a range.
        activity.block().apply { requestFocus(); setSelection(0, 5) }
        waitFor { activity.block().selectionIsRange }
        // Bottom nav 1's styles item opens bottom nav 2 on its styles row.
        activity.tap(R.id.navStyles)
        // The styles row's font colour button opens the font colour panel; a palette colour tapped there colours
        // the selection, and the panel's close button goes back to the styles row.
        activity.tap(R.id.showNotesButton)
        var palette: PaletteColorFragment? = null
        // Polls until the palette fragment sits among chooseColors' child fragments, has its view
        // and has laid out the holder at position 3.
        waitFor { palette = activity.chooseColors.value.childFragmentManager.fragments.filterIsInstance<PaletteColorFragment>().firstOrNull(); palette?.view != null && (palette!!.requireView() as RecyclerView).findViewHolderForAdapterPosition(3) != null }
        val swatch = (palette!!.requireView() as RecyclerView).findViewHolderForAdapterPosition(3) as ColorViewHolder
        // The colour is read from the adapter's item at the same position, so the assertion does
        // not depend on the palette's contents.
        val picked = ((swatch.bindingAdapter as MultiViewAdapter).items[3] as PaletteColor).color
        swatch.image.performClick()
        activity.tap(R.id.close)
        // Position 2 is the highlighter's first colour.
        activity.highlight(2)
        activity.onBackPressedDispatcher.onBackPressed()
        editor.pause()
        // The save is done once the stored text holds a background-color.
        waitFor { notes().single().body.single().txtPath.contains("background-color") }

        val again = open(intent).get()
        val text = again.block().text!!
        val colour = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(picked, colour.foregroundColor)
        val highlight = text.getSpans(0, text.length, BackgroundColorSpan::class.java).single()
        assertEquals(Color.parseColor("#FFF176"), highlight.backgroundColor)
        // The highlight covers exactly the five selected characters.
        assertEquals("hello", text.subSequence(text.getSpanStart(highlight), text.getSpanEnd(highlight)).toString())
        // A highlight read back from the note comes off with the highlighter's "none" item, like a new one.
        again.block().apply { requestFocus(); setSelection(0, 5) }
        waitFor { again.block().selectionIsRange }
        again.tap(R.id.navStyles)
        again.highlight(1)
        // Position 1, none, removed the highlight read back from the note.
        assertEquals(0, text.getSpans(0, text.length, BackgroundColorSpan::class.java).size)
    }

    /** The styles row's highlighter, then its item at [position] (1 none, 2 the first colour). */
    private fun CreateNoteActivity.highlight(position: Int) {
        tap(R.id.sortNamesButton)
        val list = findViewById<RecyclerView>(R.id.highlightList)
        // The list's holder may not be laid out yet when the highlighter opens.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun bottomNavOnesSelectItemEntersSelectionModeWhereSelectAllSelectsEveryBlock() {
        val (_, editor) = openNote("<p>one</p>")
        val activity = editor.get()
        activity.tap(R.id.navSelect)
        // The select item turns selection mode on in the view model.
        assertEquals(true, activity.viewModel.isSelectionMode.value)
        // The actions panel (bottom nav 3) takes the bottom panel's place; its first action selects all.
        activity.tap(R.id.firstActionIcon)
        // The bottom panel is hidden, and selectedBlocks holds the note's only "R" block.
        assertEquals(false, activity.findViewById<View>(R.id.navSelect).isShown)
        assertEquals(listOf("R"), activity.viewModel.selectedBlocks.values.map { it.TAG })
    }
}
