/*
 * Checks the pinned-colour DAO reached through ColorRepository. Rows inserted with an existing id
 * replace that row, and a row with id 0 gets a new id from insert. The dark and light queries
 * split rows by the third field, and countDefaultColor reads 2 after the inserts. Deleting the
 * inserted row and then deleting all rows are read back.
 */
package com.minetec.unrealnotepad.repository

import com.minetec.unrealnotepad.database.entity.PinnedColors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorRepositoryTest {
    @get:Rule
    val db = DatabaseTestRule()

    @Test
    fun coloursAreStoredPerModeAndDeleted() = runBlocking {
        val dao = ColorRepository(db.app).dao
        dao.insertAll(listOf(PinnedColors(1, 0x111111, false), PinnedColors(51, 0xFFFFFF, true)))
        dao.insertAll(listOf(PinnedColors(1, 0x222222, false))) // the preset set replaces rows by id
        // Id 0 lets the database assign one, which insert returns as a Long.
        val user = dao.insert(PinnedColors(0, 0x123456, true, true)).toInt()
        assertEquals(2, dao.countDefaultColor())
        assertEquals(listOf(51, user), dao.queryColorsDark.await().map { it.colorId })
        assertEquals(listOf(0x222222), dao.queryColorsLight.await().map { it.color })

        dao.delete(PinnedColors(user, 0x123456, true, true))
        assertEquals(listOf(51), dao.queryColorsDark.await().map { it.colorId })
        dao.deleteAllColors()
        assertEquals(0, dao.countDefaultColor())
    }
}
