package com.minetec.unrealnotepad.helpers.others

import java.util.concurrent.atomic.AtomicInteger

/** Ids for posted notifications: each call gives a new one, so one notification never replaces another. */
object NotificationId {
    // Seeded from the clock so that ids given after a restart of the process do not repeat earlier ones.
    private val last = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

    fun generate(): Int = last.incrementAndGet()
}
