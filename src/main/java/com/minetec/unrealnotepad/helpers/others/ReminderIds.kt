package com.minetec.unrealnotepad.helpers.others

// Request codes for reminder alarms: one new code for each note's reminder.
object ReminderIds {
    fun nextId(): Int = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
}
