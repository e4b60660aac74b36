/*
 * Drives ViewUtils.applyBackground and getTextColorRes with NoteBg values. The first argument
 * picks the type, the second is the plain colour and the third holds the gradient stops.
 */
package app.notes.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A note card's fill and its text colour follow the note background's type.
@RunWith(RobolectricTestRunner::class)
class NoteBackgroundTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun cardFillFollowsBackgroundType() {
        val card = ConstraintLayout(context)
        // Type 2 fills the card with the note's own colour.
        ViewUtils.applyBackground(card, NoteBg(2, Color.RED, null), Color.GRAY)
        assertEquals(Color.RED, (card.background as ColorDrawable).color)

        // Type 3 builds a GradientDrawable from the two stops in order, and the colour argument 0
        // plays no part.
        ViewUtils.applyBackground(card, NoteBg(3, 0, GradientData(Color.BLUE, Color.GREEN)), Color.GRAY)
        val gradient = card.background as GradientDrawable
        assertArrayEquals(intArrayOf(Color.BLUE, Color.GREEN), gradient.colors)

        // A gradient background without its colours leaves the card as it was.
        ViewUtils.applyBackground(card, NoteBg(3, 0, null), Color.GRAY)
        assertSame(gradient, card.background)

        // Type 0 drops the note's red and falls back to the default passed last, grey.
        ViewUtils.applyBackground(card, NoteBg(0, Color.RED, null), Color.GRAY)
        assertEquals(Color.GRAY, (card.background as ColorDrawable).color)
    }

    @Test
    fun textIsLightOnDarkCardsAndDarkOnLightOnes() {
        // A dark plain colour gets white text and a light one gets black.
        assertEquals(Color.WHITE, ViewUtils.getTextColorRes(NoteBg(1, 0xFF202020.toInt(), null), context))
        assertEquals(Color.BLACK, ViewUtils.getTextColorRes(NoteBg(2, 0xFFF0E68C.toInt(), null), context))
        // A gradient is judged by the mix of its two colours: black and white average to grey.
        assertEquals(Color.WHITE, ViewUtils.getTextColorRes(NoteBg(3, Color.WHITE, GradientData(Color.BLACK, Color.BLACK)), context))
        // The stops decide, not the plain colour: white and yellow are light, so the text is black
        // although the colour is black.
        assertEquals(Color.BLACK, ViewUtils.getTextColorRes(NoteBg(3, Color.BLACK, GradientData(Color.WHITE, Color.YELLOW)), context))
    }
}
