package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.mixpanel.android.util.HttpService
import com.mixpanel.android.util.OfflineMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MixpanelHelperTest.OfflineHttpService::class])
class MixpanelHelperTest {
    /** Keeps Mixpanel off the network: no DNS check of its host, and always offline, so events stay queued. */
    @Implements(HttpService::class)
    class OfflineHttpService {
        @Implementation fun checkIsMixpanelBlocked() {}
        @Implementation fun isOnline(context: Context, offlineMode: OfflineMode?) = false
    }

    @Test
    fun startupIdentifiesTheUserAndQueuesTheEvent() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // as MainActivity.setUpMixpanel does once an id is known
        MixpanelHelper.initialize(context)
        MixpanelHelper.trackNotesCount(3, "Pixel 1234")
        MixpanelHelper.trackEvent("Main Activity")

        assertEquals("Pixel 1234", MixpanelHelper.mixpanelApi!!.distinctId)
        // the worker thread writes the queue (the "mixpanel" database) a moment later
        var queued = ""
        for (i in 0 until 50) {
            Thread.sleep(100)
            val db = context.getDatabasePath("mixpanel").takeIf { it.exists() } ?: continue
            SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use {
                if (DatabaseUtils.queryNumEntries(it, "sqlite_master", "name = 'events'") > 0)
                    it.rawQuery("SELECT data FROM events", null).use { c -> while (c.moveToNext()) queued += c.getString(0) }
            }
            if (queued.isNotEmpty()) break
        }
        assertTrue(queued, queued.contains("\"Main Activity\"") && queued.contains("Pixel 1234"))
    }
}
