/*
 * Checks that a Note round-trips through an Android Parcel. The test fills most fields, including
 * a two-item body, a cover and a gradient background, writes them with writeToParcel, rewinds the
 * parcel and reads it back through CREATOR. The assertion relies on Note's equals, so a field that
 * is written but not read, or read in another order, makes the copy differ.
 */
package com.minetec.unrealnotepad.database

import android.os.Parcel
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteParcelTest {
    @Test
    fun noteWithBodyCoverAndBackgroundComesBackEqual() {
        val note = Note(
            7, "Shopping", listOf(NoteBody("text", "", "milk", false), NoteBody("checkbox", "", "eggs", true, gravity = 3)),
            "14/12/2026", "10:00", true, false, false, false, 2, noteReminderStatus = true,
            noteReminderDate = "15/12/2026", pinnedNote = true, cover = Cover("cover.jpg", "ann", "link"),
            responseColor = 5, noteBg = NoteBg(2, 0xFF00FF, GradientData(1, 2))
        )
        val parcel = Parcel.obtain()
        note.writeToParcel(parcel, 0)
        // Rewinding to position 0 is needed because reading would otherwise start after the
        // written data.
        parcel.setDataPosition(0)
        assertEquals(note, Note.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
