/*
 * Builds the notification channel in separate steps that the caller runs in order: create,
 * configure, lights, finish. The id is fixed, so every notice posted under it lands in this one
 * channel. High importance lets its notices appear as heads-up alerts.
 */
package com.minetec.unrealnotepad.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The notification channel that reminders and other notices post to ("channelID", as their
 * builders name it), set up step by step by AppClass on API 26 and up.
 */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelSetup {
    private const val CHANNEL_ID = "channelID"

    // Nothing has to exist before the channel is built: creating it again only updates it.
    fun prepareChannel() {}

    /**
     * The app can set importance only when the channel is first created; after that, only the user
     * can change it.
     */
    fun createChannel() = NotificationChannel(CHANNEL_ID, "Notes", NotificationManager.IMPORTANCE_HIGH)

    fun configureChannel(channel: NotificationChannel) {
        channel.description = "Note reminders"
        channel.enableVibration(true)
    }

    // The light colour is set by the caller just before this.
    fun configureChannelLights(channel: NotificationChannel) = channel.enableLights(true)

    fun finishChannelSetup(channel: NotificationChannel) {
        channel.setShowBadge(true)
        // Public visibility shows the full notice on the lock screen.
        channel.lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
    }
}
