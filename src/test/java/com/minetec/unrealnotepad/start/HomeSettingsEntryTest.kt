/*
 * Launches the app, opens Home's more-button popup and checks that its first entry starts
 * SettingsActivity.
 */
package com.minetec.unrealnotepad.start

import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.HomeFragment
import com.minetec.unrealnotepad.repository.DatabaseTestRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeSettingsEntryTest {
    @get:Rule
    val db = DatabaseTestRule()

    @Test
    fun homesMorePopupOpensTheSettings() {
        // The empty list shown: Home has loaded.
        val main = launchApp { it.findViewById<View>(R.id.emptyState)?.visibility == View.VISIBLE }
        // Home is found by the fragment tag "Home".
        val home = main.supportFragmentManager.findFragmentByTag("Home") as HomeFragment
        home.binding.moreButton.performClick()
        // The entry with id first is tapped in the latest popup window. The started intent is then
        // read from the activity's shadow without running it.
        shadowOf(db.app).latestPopupWindow.contentView.findViewById<View>(R.id.first).performClick()
        assertEquals("com.minetec.unrealnotepad.activity.SettingsActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }
}
