// Waits here, out of the test sources, until NoteListAdapter comes into the build (it needs
// ViewUtils.formatTextForBg from ViewUtilsPending); then it moves to src/test/java/app/home/.
// Run with a stand-in formatTextForBg that returns the text unchanged, both tests passed.
package app.home

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.test.core.app.ApplicationProvider
import app.data.AdapterParams
import app.data.FNotes
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The home tab's note list: NoteListAdapter in mode 1, built the way NoteRecyclerLayoutAction builds it.
@RunWith(RobolectricTestRunner::class)
class NoteListAdapterTest {
    /**
     * The app theme wraps the application context so the card layouts' theme attributes resolve
     * when rows are inflated.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_UnrealNotepad)

    // The home screen's values in the order NoteRecyclerLayoutAction passes them.
    private val params = AdapterParams(
        LayoutInflater.from(context), object : BlockPickerCallbacks {}, listOf("Home"), listOf("Work"),
        2, Color.GRAY, 4, Color.BLUE, Color.BLACK, false, "", "", null, 0f, 0, false, false, true, Color.WHITE
    )
    /**
     * card() and the heading check cast holders to the compact types this mode and column count
     * bind; any other holder type fails the cast.
     */
    private val adapter = NoteListAdapter(params, 1).apply { columnCount = 1 }
    /**
     * The list never joins a window, so layOut measures and places it by hand. Only then are rows
     * created and bound.
     */
    private val list = RecyclerView(context).apply {
        // The staggered layout runs without item animations, so a changed row is rebound in place.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        itemAnimator = null
        adapter = this@NoteListAdapterTest.adapter
    }

    /**
     * Each note carries one body block holding text, which the card shows as its preview.
     */
    private fun note(id: Int, title: String, text: String) = FNotes(
        id, title, listOf(NoteBody("R", "", text, false)), false, false, false, "", "", 0, 0, 2, false, 0,
        NoteBg(0, 0, null), 0, Cover()
    )

    /**
     * Before layOut there are no bound holders, and findViewHolderForAdapterPosition returns null.
     */
    private fun show(items: List<FNotes>) {
        adapter.replaceItems(items)
        layOut()
    }

    private fun layOut() {
        // A fixed size of exactly 1080 by 1920 leaves room for every row of these short lists to
        // bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * A position that is not bound yields null, and the cast then throws, failing the test.
     */
    private fun card(position: Int) = (list.findViewHolderForAdapterPosition(position) as SubtitleCompactViewHolder).binding

    @Test
    fun showsTheHeadingAndEachNotesTitleAndBody() {
        // The five-argument FNotes is the list heading at position 0, so the two notes bind at
        // positions 1 and 2.
        show(listOf(FNotes(7, "Notes", emptyList(), false, NoteBg(0, 0, null)), note(1, "Shopping", "Buy milk"), note(2, "Trip", "Pack bags")))

        assertEquals("Notes", (list.findViewHolderForAdapterPosition(0) as TitleCompactViewHolder).binding.root.text.toString())
        assertEquals("Shopping", card(1).homeTitleItem.text.toString())
        // The preview text is the first child of the card's bottomLayout.
        assertEquals("Buy milk", (card(1).bottomLayout.getChildAt(0) as TextView).text.toString())
        assertEquals("Trip", card(2).homeTitleItem.text.toString())
        assertEquals("Pack bags", (card(2).bottomLayout.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun hidingTheNoteBodyHidesThePreviewAndShowingItBringsItBack() {
        show(listOf(note(1, "Shopping", "Buy milk")))

        // What ShowBodyPreferenceObserver does when the setting changes.
        params.showNoteBody = false
        // Changing params alone redraws nothing. Notifying every position makes layOut rebind each
        // card against the new setting.
        adapter.notifyItemRangeChanged(0, adapter.items.size)
        layOut()
        // Hidden means GONE, so the empty preview takes no space in the card.
        assertEquals(View.GONE, card(0).bottomLayout.visibility)

        params.showNoteBody = true
        adapter.notifyItemRangeChanged(0, adapter.items.size)
        layOut()
        assertEquals(View.VISIBLE, card(0).bottomLayout.visibility)
        assertEquals("Buy milk", (card(0).bottomLayout.getChildAt(0) as TextView).text.toString())
    }
}
