/*
 * Each call fetches the notification system service through NotifyManager and casts it to
 * NotificationManager; a null or differently typed result makes the cast throw.
 */
package com.minetec.unrealnotepad.helpers.others

import android.app.NotificationManager
import android.content.Context

class NotificationManagerFactory(
    private val notifyManager: NotifyManager
): () -> NotificationManager {
    override fun invoke(): NotificationManager {
        return notifyManager.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
