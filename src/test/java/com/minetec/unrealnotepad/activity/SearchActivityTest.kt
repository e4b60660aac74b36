/*
 * Opens SearchActivity scoped to the Archive list over two archived notes and one that isn't
 * archived, then filters by text, by an attribute chip and by a background colour, and finally
 * taps a result. The results are read from NoteSearchAdapter.shown. Because the text filter runs
 * on its own thread, a local waitFor advances the main looper clock and sleeps between checks.
 * Every filter step waits for its result before the next one starts, so one filter's late result
 * can't mix into the next.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.note
import kotlinx.coroutines.runBlocking
import notepad.core.app.adapters.ColorAdapter
import notepad.core.app.adapters.NoteSearchAdapter
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search screen as the Archive screen opens it: text search, the attribute and colour chips, opening a note. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val db = DatabaseTestRule()

    /**
     * Builds an archived note with the given body blocks and a NoteBg whose second value is the
     * colour the colour list offers and filters by.
     */
    private fun archived(title: String, color: Int, vararg body: NoteBody) =
        note(title, archived = true).copy(body = body.toList(), noteBg = NoteBg(0, color, null))

    /**
     * shown is the adapter's filtered list, so this reads what the search is displaying now.
     */
    private fun RecyclerView.titles() = (adapter as NoteSearchAdapter).shown.map { it.title }

    /** The text filter runs on its own thread: waits longer than waitFor, running the main looper's clock. */
    private fun waitFor(check: () -> Boolean) {
        // At most 1000 rounds of 20 ms of looper time plus 10 ms of real sleep, about 30 seconds
        // of real time, before it gives up.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition never met")
    }

    @Test
    fun filtersByTextByAttributeChipAndByColourAndOpensTheNote() {
        // Ids come back in insertion order, so ids[0] is Shopping.
        val ids = runBlocking {
            listOf(
                archived("Shopping", 0xFFFF0000.toInt(), NoteBody("N", "", "milk and bread", false)),
                archived("Plans", 0xFF0000FF.toInt(), NoteBody("C", "", "call home", true)),
                note("Not archived").copy(body = listOf(NoteBody("N", "", "milk", false))),
            ).map { FoldersRepository(db.app).notesDao.insertNote(it) }
        }
        val app = db.app
        // The extra names the list to search, here the Archive list, so "Not archived" never
        // appears even though it contains "milk".
        val intent = Intent(app, SearchActivity::class.java).putExtra(app.getString(R.string.list), app.getString(R.string.ArchiveActivity))
        val screen = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        val results = screen.findViewById<RecyclerView>(R.id.searchResultRecyclerView)
        val colors = screen.findViewById<RecyclerView>(R.id.searchByColors)
        // Two colour entries are expected, matching the two distinct colours of the archived
        // notes.
        waitFor { colors.adapter!!.itemCount == 2 }

        // An upper-case query still matches "milk and bread", so matching ignores case.
        screen.findViewById<EditText>(R.id.searchInput).setText("MILK")
        waitFor { results.titles() == listOf("Shopping") }
        screen.findViewById<View>(R.id.resetSearchInput).performClick()
        // the cleared query's filter runs off the main thread: let it land before a chip filters
        waitFor { results.adapter!!.itemCount == 0 }

        // The attribute filter must leave Plans alone and show a filter chip labelled with the
        // Checkbox string.
        screen.findViewById<View>(R.id.hasCheckbox).performClick()
        waitFor { results.titles() == listOf("Plans") }
        val chip = screen.findViewById<Chip>(R.id.filterChip)
        assertEquals(app.getString(R.string.Checkbox), chip.text.toString())
        // Closing the chip drops the attribute filter before a colour is picked.
        chip.performCloseIconClick()

        // Red's position is looked up in the adapter's colours instead of being assumed.
        val red = (colors.adapter as ColorAdapter).colors.indexOf(0xFFFF0000.toInt())
        waitFor { colors.findViewHolderForAdapterPosition(red) != null }
        colors.findViewHolderForAdapterPosition(red)!!.itemView.performClick()
        waitFor { results.titles() == listOf("Shopping") }

        // Waits for the result row to be bound before it is tapped.
        waitFor { results.findViewHolderForAdapterPosition(0) != null }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap must start CreateNoteActivity with Shopping's row id in extra_note_id; 0 is read
        // back if the extra is missing.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("com.minetec.unrealnotepad.activity.CreateNoteActivity", opened.component?.className)
        assertEquals(ids[0], opened.getLongExtra(app.getString(R.string.extra_note_id), 0))
    }
}
