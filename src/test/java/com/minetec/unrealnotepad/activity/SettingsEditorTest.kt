/*
 * Opens one stored note from Home before any settings change and again after the font, text size
 * and date-time settings are changed on their own screens. The settings must show in the second
 * editor's first block and date view. openNote starts the app through launchApp, clicks the note
 * on HomeFragment and builds CreateNoteActivity from the intent MainActivity started. Every
 * controller is kept in opened so After can destroy them, and the DataStore is cleared afterwards
 * because it is shared across tests.
 */
package com.minetec.unrealnotepad.activity

import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.BlockSelectionBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the settings screens set for notes, seen in the editor when a note is opened from Home as the app does. */
@RunWith(RobolectricTestRunner::class)
class SettingsEditorTest {
    @get:Rule
    val db = DatabaseTestRule()

    /**
     * Every controller built here, so that teardown can destroy them all.
     */
    private val opened = mutableListOf<ActivityController<out android.app.Activity>>()

    @After
    fun closeAndClear() {
        // runCatching lets teardown continue when one controller is already destroyed or fails to
        // stop.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        runBlocking { db.app.dataStore.edit { it.clear() } }
    }

    /**
     * Reads one stored value by its PreferenceFlow index from the DataStore's first emission.
     */
    private fun pref(index: Int): Any? = runBlocking { PreferenceFlow(db.app.dataStore.data, index).first() }

    private fun <T : android.app.Activity> screen(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().also { opened += it }.get()

    private fun openNote(): CreateNoteActivity {
        // The predicate waits until Home's adapter lists exactly one note; runCatching turns a
        // missing fragment or adapter into "not ready yet".
        val main = launchApp { runCatching { (it.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).adapter.items.size }.getOrNull() == 1 }
        val home = main.supportFragmentManager.findFragmentByTag("Home") as HomeFragment
        // A click on the only stored note; single fails if the database holds more than one.
        home.onNoteClick(runBlocking { FoldersRepository(db.app).notesDao.getAllNotes() }.single())
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        opened += editor
        // The editor is ready once its drag list holds one block for the note's single body entry.
        waitFor { editor.get().binding.dragList.childCount == 1 }
        return editor.get()
    }

    /**
     * The rich-text view inside the first block of the drag list.
     */
    private val CreateNoteActivity.block get() = BlockSelectionBinding.bind(binding.dragList.getChildAt(0)).unRichEditorItem

    @Test
    fun chosenFontTextSizeAndHiddenDateTimeAreUsedWhenANoteIsOpened() {
        runBlocking { FoldersRepository(db.app).notesDao.insertNote(note("Plan").copy(body = listOf(NoteBody("R", "", "<p>milk</p>", false)))) }
        val before = openNote()
        // Before any change the date-time view is visible.
        waitFor { before.binding.dateTime.visibility == View.VISIBLE }
        // ResourcesCompat keeps the fonts it loaded: the block's typeface is the very one loaded for the chosen font
        assertNotSame(ResourcesCompat.getFont(before, R.font.nunito), before.block.typeface)

        screen(ChooseFontActivity::class.java).apply {
            val list = findViewById<RecyclerView>(R.id.list)
            // Scrolling while polling brings row 3 on screen, so a view holder exists for it.
            waitFor { list.adapter != null && list.findViewHolderForAdapterPosition(3).also { list.scrollToPosition(3) } != null }
            list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
            findViewById<View>(R.id.confirmButton).performClick()
        }
        // Index 6 must read 3, the position of the tapped row.
        waitFor { pref(6) == 3 }
        screen(TextSizeActivity::class.java).apply {
            // Moving the seek bar to step 4 enables apply.
            findViewById<SeekBar>(R.id.textSizeSeekBar).progress = 4
            findViewById<View>(R.id.textSizeApplySettings).performClick()
        }
        // Step 4 must be stored before the date switch is used.
        waitFor { runBlocking { com.minetec.unrealnotepad.helpers.PrefManager.getTextSize(db.app).first() } == 4 }
        val date = screen(NotesSettingsActivity::class.java).findViewById<SwitchMaterial>(R.id.toggleFirst)
        // The date switch starts on; one click turns it off, and index 17 must then read false.
        waitFor { date.isChecked }
        date.performClick()
        waitFor { pref(17) == false }

        // A new editor reads the font, the size and the date setting stored above.
        val after = openNote()
        assertSame(ResourcesCompat.getFont(after, R.font.nunito), after.block.typeface)
        // Step 4 must give 22.2sp converted to pixels for this display; the tolerance covers
        // rounding to whole pixels.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22.2f, after.resources.displayMetrics), after.block.textSize, 0.5f) // TextView keeps whole pixels
        // Twenty rounds of looper idling and 10 ms sleeps give asynchronous work time to reach the
        // date view before GONE is checked.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(View.GONE, after.binding.dateTime.visibility)
    }
}
