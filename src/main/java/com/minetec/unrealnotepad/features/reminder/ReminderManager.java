package com.minetec.unrealnotepad.features.reminder;

import android.content.Context;

/**
 * Keeps the Context passed at construction for reminder work.
 */
public final class ReminderManager {
    public final Context context;

    public ReminderManager(Context context) {
        this.context = context;
    }
}
