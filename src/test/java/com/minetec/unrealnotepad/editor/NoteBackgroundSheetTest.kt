/*
 * Drives the note background sheet end to end on a stored note: Home opens the editor, the options
 * dialog opens the sheet, and each test picks a background on one of the sheet's pager pages. The
 * sheet keeps the choice in currentBg until Done, and the editor then paints it. Each test then
 * presses back, pauses the editor and polls the database until the note holds the choice.
 */
package com.minetec.unrealnotepad.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.PaletteColor
import app.home.ColorViewHolder
import app.home.MultiViewAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.activity.MainActivity
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.CreateNoteOptionsFragment
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.chooseColor.AppWideColorPickerFragment
import com.minetec.unrealnotepad.fragment.chooseColor.PaletteColorFragment
import com.minetec.unrealnotepad.fragment.createNote.ColorPickerFragment
import com.minetec.unrealnotepad.fragment.createNote.NoteBgFragment
import com.minetec.unrealnotepad.helpers.views.colorPicker.ENColorPicker
import android.widget.EditText
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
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

/** The note background sheet, opened by the editor's action 38, with its colour picker, palette and gradient pages.
 *  Native graphics, so the editor's page is really drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NoteBackgroundSheetTest : EditorTestBase() {

    /** A stored note opened from Home, then the background sheet opened from the note options' background row. */
    private fun openSheet(): Pair<ActivityController<CreateNoteActivity>, NoteBgFragment> {
        // One body block, so the editor's list is ready once it shows exactly one child.
        runBlocking { repository.notesDao.insertNote(note("Bg").copy(body = listOf(NoteBody("R", "", "<p>hi</p>", false)))) }
        // The cast fails until Home is attached; runCatching turns that into null, which keeps the
        // wait going until Home lists the single note.
        val main = launchApp { runCatching { (it.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).adapter.items.size }.getOrNull() == 1 }
        (main.supportFragmentManager.findFragmentByTag("Home") as HomeFragment).onNoteClick(notes().single())
        // Built from the intent Home started, so the editor gets what onNoteClick put in it; added
        // to opened so the base class closes it.
        val editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { opened += it }
        waitFor { editor.get().binding.dragList.childCount == 1 }
        editor.get().binding.addBlockBtm.performClick()
        // Runs the posted work so the options dialog fragment exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        editor.get().supportFragmentManager.fragments.filterIsInstance<CreateNoteOptionsFragment>().single()
            .requireDialog().findViewById<View>(R.id.backgroundParent).performClick()
        var sheet: NoteBgFragment? = null
        // The lookup sits inside the check so the last fragment found is kept; a null view means
        // the sheet has not been created yet.
        waitFor { sheet = editor.get().supportFragmentManager.fragments.filterIsInstance<NoteBgFragment>().firstOrNull(); sheet?.view != null }
        return editor to sheet!!
    }

    /**
     * As the tests use it, page 0 is the picker, 1 the palette and 2 the gradient.
     */
    private fun NoteBgFragment.page(index: Int) = requireView().findViewById<ViewPager2>(R.id.noteBgPager).also { it.currentItem = index }

    private fun PaletteColorFragment.swatches(): List<PaletteColor> =
        (requireView() as RecyclerView).let { list -> (list.adapter as MultiViewAdapter).items.map { it as PaletteColor } }

    @Test
    fun aPaletteColourPickedInTheSheetBecomesTheSavedNoteBackground() {
        val (editor, sheet) = openSheet()
        sheet.page(1)
        var palette: PaletteColorFragment? = null
        // At least 50 swatches means the preset colours are in, so index 3 below exists.
        waitFor { palette = sheet.childFragmentManager.fragments.filterIsInstance<PaletteColorFragment>().firstOrNull(); palette?.view != null && palette!!.swatches().size >= 50 }
        val list = palette!!.requireView() as RecyclerView
        // A RecyclerView has no view holders until it is measured and laid out, so it is given an
        // exact 1080 by 2000 box here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val holder = list.findViewHolderForAdapterPosition(3) as ColorViewHolder
        // Read from the same adapter position, so the expectation follows whichever preset sits at
        // index 3.
        val colour = palette!!.swatches()[3].color
        holder.image.performClick()
        // A palette pick is kind 2 with no gradient, and the sheet already holds it before Done is
        // pressed.
        assertEquals(NoteBg(2, colour, null), sheet.currentBg)
        sheet.requireView().findViewById<View>(R.id.noteBgDone).performClick()
        waitFor { sheet.view == null }
        assertEquals(colour, (editor.get().binding.panel.background as ColorDrawable).color)
        // The colour is drawn behind the title (beside its text) and the bottom navigation.
        val binding = editor.get().binding
        // Draws the whole window into an ARGB bitmap, which holds real pixels only because of the
        // native graphics mode.
        val screen = binding.root.rootView.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).also { b -> it.draw(Canvas(b)) } }
        // Turns view-local points into bitmap points: a view at (0, 300) in the window maps its
        // local (2, 40) to pixel (2, 340).
        fun View.pixelAt(x: Int, y: Int) = IntArray(2).also { getLocationInWindow(it) }.let { screen.getPixel(it[0] + x, it[1] + y) }
        // Samples two pixels in from the title input's right edge at mid height and from the
        // frame's bottom-left corner; pairing them reports both colours in one failure.
        assertEquals(colour to colour, binding.input.run { pixelAt(width - 2, height / 2) } to binding.frame.run { pixelAt(2, height - 2) })
        editor.get().onBackPressedDispatcher.onBackPressed()
        editor.pause()
        // The test ends only once the stored note holds the palette background, so the save is
        // awaited rather than assumed.
        waitFor { notes().single().noteBg == NoteBg(2, colour, null) }
    }

    @Test
    fun aHexCodeTypedInThePickerIsPinnedAndShownInThePalette() {
        val (_, sheet) = openSheet()
        // The palette is seen first: its first opening stores the preset colours.
        sheet.page(1)
        var palette: PaletteColorFragment? = null
        waitFor { palette = sheet.childFragmentManager.fragments.filterIsInstance<PaletteColorFragment>().firstOrNull(); palette?.view != null && palette!!.swatches().size >= 50 }
        sheet.page(0)
        var picker: AppWideColorPickerFragment? = null
        waitFor { picker = sheet.childFragmentManager.fragments.filterIsInstance<AppWideColorPickerFragment>().firstOrNull(); picker?.view != null }
        // The literal is a Long above Int.MAX_VALUE; toInt keeps its low 32 bits, the opaque ARGB
        // colour.
        val own = 0xFF3366CC.toInt()
        // A hex code typed with the keyboard shown moves the bars; the lightness bar reports it to the preview.
        picker!!.onVisibilityChanged(true)
        picker!!.binding.hexInput.setText("3366CC")
        // A six-digit code comes out opaque, with alpha FF.
        assertEquals(own, picker!!.binding.colorPreview.imageTintList?.defaultColor)
        picker!!.binding.clearButton.performClick()
        sheet.page(1)
        // The palette page is shown again and polled until it holds the typed colour as a
        // user-created swatch.
        waitFor { palette!!.swatches().any { it.isUserCreated && it.color == own } }
        // The user's colours come first, under their own title.
        assertEquals(listOf(db.app.getString(R.string.text_wallpaper_colors), ""), palette!!.swatches().take(2).map { it.title })
        // The picker's apply sets that colour as a plain background.
        sheet.page(0)
        picker!!.binding.applyButton.performClick()
        // Apply from the picker gives kind 1, unlike the palette's kind 2.
        assertEquals(NoteBg(1, own, null), sheet.currentBg)
    }

    /** The sheet's third page, the gradient (createNote ColorPickerFragment), once its default stops are shown. */
    private fun NoteBgFragment.gradientPage(): ColorPickerFragment {
        page(2)
        var grad: ColorPickerFragment? = null
        // The safe-call chain stays false until the page's view exists and its first hex field is
        // filled.
        waitFor { grad = childFragmentManager.fragments.filterIsInstance<ColorPickerFragment>().firstOrNull(); grad?.view?.findViewById<EditText>(R.id.firstHexCode)?.text?.isNotEmpty() == true }
        return grad!!
    }

    @Test
    fun aGradientPickedOnTheThirdPageIsSavedAsTheNoteBackgroundAndShownWhenTheSheetOpensAgain() {
        val (editor, sheet) = openSheet()
        val grad = sheet.gradientPage()
        val page = grad.requireView()
        // A hex code typed with the keyboard shown sets the first stop.
        grad.onVisibilityChanged(true)
        page.findViewById<EditText>(R.id.firstHexCode).setText("FF0000")
        // Typing FF0000 makes the first stop opaque red in currentBg, read through a null-safe
        // chain because gradientData may be null.
        waitFor { (sheet.currentBg.gradientData?.fColor) == 0xFFFF0000.toInt() }
        val own = 0xFF3366CC.toInt()
        // The second stop is chosen, then the lightness bar reports the colour it is set to.
        page.findViewById<View>(R.id.secondColorCard).performClick()
        waitFor { true } // the pickers take that stop's colour (posted)
        page.findViewById<ENColorPicker>(R.id.thirdColorPicker).setColor(own)
        // A gradient background is kind 3, with 0 as its colour and the two stops in GradientData.
        val gradient = NoteBg(3, 0, GradientData(0xFFFF0000.toInt(), own))
        assertEquals(gradient, sheet.currentBg)
        sheet.requireView().findViewById<View>(R.id.noteBgDone).performClick()
        waitFor { sheet.view == null }
        // Passing 38 to setFolderId brings the sheet back straight from the editor, as the wait
        // below relies on.
        editor.get().viewModel.setFolderId(38)
        var again: NoteBgFragment? = null
        waitFor { again = editor.get().supportFragmentManager.fragments.filterIsInstance<NoteBgFragment>().firstOrNull(); again?.view != null }
        // The reopened sheet shows the saved second stop as six uppercase hex digits, with no
        // alpha or hash sign.
        assertEquals("3366CC", again!!.gradientPage().requireView().findViewById<EditText>(R.id.secondHexCode).text.toString())
        again!!.dismiss()
        editor.get().onBackPressedDispatcher.onBackPressed()
        editor.pause()
        // Polled like the palette test, here for the gradient with both stops.
        waitFor { notes().single().noteBg == gradient }
    }
}
