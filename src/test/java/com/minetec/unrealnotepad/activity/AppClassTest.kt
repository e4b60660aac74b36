/*
 * Checks that AppClass.onCreate reads the stored theme mode, applies it to the process-wide night
 * mode and PreferenceProvider.isDarkMode, and registers the notification channel. Each onCreate
 * call reads the mode stored just before it. Storing 2 must give MODE_NIGHT_YES with dark mode on.
 * Storing 1 must give MODE_NIGHT_NO with dark mode off.
 */
package com.minetec.unrealnotepad.activity

import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppClassTest {
    /**
     * The application instance Robolectric created; onCreate is called by hand below so each newly
     * stored mode is read again.
     */
    private val app = ApplicationProvider.getApplicationContext<AppClass>()

    // the night mode is process-wide: later tests start from the system's
    @After
    fun followSystem() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun storedThemeIsAppliedAtStartAndTheChannelExists() {
        // runBlocking makes sure the mode is written before onCreate reads it.
        runBlocking { PrefManager.setMode(app, 2) }
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(PreferenceProvider.isDarkMode)

        runBlocking { PrefManager.setMode(app, 1) }
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(!PreferenceProvider.isDarkMode)

        // Checked after both starts; getNotificationChannel returns null when no channel with that
        // id exists, which fails the assertion.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("channelID"))
    }
}
