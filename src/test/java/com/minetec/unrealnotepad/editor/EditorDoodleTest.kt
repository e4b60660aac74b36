/*
 * Draws a doodle in a new note as the user would and checks drawing, undo, redo and saving. The
 * test opens a new note from Home, opens the note-options sheet, then the doodle screen, and sets
 * the pen colour through the colour sheet's callback. It then sends touch events to the drawing
 * view and reads its bitmap pixels. Done closes the doodle and adds an image block, and back with
 * pause stores the note, whose image file is checked on disk.
 */
package com.minetec.unrealnotepad.editor

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.CreateNoteActivity
import com.minetec.unrealnotepad.fragment.CreateNoteOptionsFragment
import com.minetec.unrealnotepad.fragment.DoodleFragment
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.fragment.chooseColor.ChooseColorBottomSheet
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.start.launchApp
import com.minetec.unrealnotepad.viewModel.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** A doodle drawn in a new note from the note-options sheet, as the user does, in a colour from the colour sheet;
 *  Done saves it as an image block.
 *  Native graphics, so strokes really land in the drawing's bitmap. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorDoodleTest {
    /**
     * The rule supplies the app whose database the saved note is read from.
     */
    @get:Rule
    val db = DatabaseTestRule()
    private var editor: ActivityController<CreateNoteActivity>? = null

    @After
    fun close() { runCatching { editor?.pause()?.stop()?.destroy() } }

    /**
     * Sends one MotionEvent whose down and event times are both now, at (x, y) with no meta state,
     * straight to the view.
     */
    private fun View.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun aDoodleIsDrawnUndoneRedoneAndSavedAsAnImageBlock() {
        // Waits only until Home is added, since the note list starts empty.
        val main = launchApp { (it.supportFragmentManager.findFragmentByTag("Home") as? HomeFragment)?.isAdded == true }
        main.findViewById<View>(R.id.newNoteMenu).performClick()
        // The new-note menu starts the editor for a result, so the intent is taken from
        // nextStartedActivityForResult.
        editor = Robolectric.buildActivity(CreateNoteActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup()
        val activity = editor!!.get()
        // Waits until the editor's view model holds a positive note id.
        waitFor { activity.viewModel.noteId > 0 }

        activity.binding.addBlockBtm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CreateNoteOptionsFragment>().single()
        sheet.requireDialog().findViewById<View>(R.id.doodleText).performClick()
        // Two seconds of fake time let the sheet close and the doodle screen open before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val doodle = activity.supportFragmentManager.fragments.filterIsInstance<DoodleFragment>().single()
        val canvas = doodle.binding.drawingView
        // Done starts disabled while the canvas has no stroke.
        assertEquals(false, doodle.binding.drawingDone.isEnabled)
        // The pen colour from the colour sheet, as its palette reports a pick.
        doodle.binding.colorButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // onColorSelected is called directly with red, as the palette does when a colour is
        // picked.
        doodle.childFragmentManager.fragments.filterIsInstance<ChooseColorBottomSheet>().single().onColorSelected(Color.RED)
        shadowOf(Looper.getMainLooper()).idle()

        canvas.touch(MotionEvent.ACTION_DOWN, 20f, 20f)
        canvas.touch(MotionEvent.ACTION_MOVE, 60f, 40f)
        // The stroke runs from (20, 20) through (60, 40) to (100, 60), so the pixel at (60, 40)
        // lies on it.
        canvas.touch(MotionEvent.ACTION_UP, 100f, 60f)
        assertEquals(Color.RED, canvas.bitmap.getPixel(60, 40))
        assertEquals(true, doodle.binding.drawingDone.isEnabled)
        doodle.binding.drawingUndo.performClick()
        // Undo removes the only stroke, so the pixel is transparent again and Done turns disabled;
        // the pair checks both at once.
        assertEquals(Color.TRANSPARENT to false, canvas.bitmap.getPixel(60, 40) to doodle.binding.drawingDone.isEnabled)
        doodle.binding.drawingRedo.performClick()
        // Redo draws the stroke again.
        assertEquals(Color.RED, canvas.bitmap.getPixel(60, 40))

        doodle.binding.drawingDone.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Done removes the doodle fragment and adds exactly one image block to the list.
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<DoodleFragment>().size)
        val blocks = (0 until activity.binding.dragList.childCount).map { activity.binding.dragList.getChildAt(it) }
        assertEquals(1, blocks.count { it.tag == "I" })

        activity.onBackPressedDispatcher.onBackPressed()
        editor!!.pause()
        val notes = { runBlocking { FoldersRepository(db.app).notesDao.getAllNotes() } }
        // singleOrNull is used because the note may not be stored yet while polling.
        waitFor { notes().singleOrNull()?.body?.any { it.TAG == "I" } == true }
        val saved = File(notes().single().body.single { it.TAG == "I" }.txtPath)
        // The stored image block's file is a non-empty .jpg.
        assertEquals(true to true, saved.name.endsWith(".jpg") to (saved.length() > 0))
    }
}
