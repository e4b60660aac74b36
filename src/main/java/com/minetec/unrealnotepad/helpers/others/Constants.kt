/*
 * Holds process-wide shared state: a lazily built FolderIconBinder, a recent items list and a
 * cache flag, plus a lookup of the default notification ringtone.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import kotlin.LazyThreadSafetyMode

object Constants {

    val loadFolderIcons: FolderIconBinder by lazy(LazyThreadSafetyMode.NONE) { FolderIconBinder() }

    var recentItems = listOf<Any>()
    var cacheReady = false

    /**
     * Returns null when the ringtone lookup throws, and uses the application context rather than
     * the caller's.
     */
    fun getDefaultRingtone(context: Context): Ringtone? {
        var ringtone: Ringtone? = null
        try {
            ringtone = RingtoneManager.getRingtone(
                context.applicationContext,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            )
        } catch (ignore: Exception) {
        }

        return ringtone
    }


}
