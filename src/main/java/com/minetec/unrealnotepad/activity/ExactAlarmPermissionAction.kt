package com.minetec.unrealnotepad.activity

import android.app.Activity
import android.content.Intent

/**
     * Callback invoked when the user accepts the exact-alarm permission rationale.
     * On Android 12 and later, opens the system screen where the app can be allowed
     * to schedule exact alarms.
     */
class ExactAlarmPermissionAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // The exact-alarm settings screen exists only from Android 12 (S); on older versions
        // nothing happens.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            val intent = Intent().apply {
                action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM"
            }
            activity.startActivity(intent)
        }
    }
}
