package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.activity.CreateNoteActivity

//asks for the exact alarm permission when alarms can not be scheduled
internal class ExactAlarmPermissionAction(
    private val fragment: NewReminderFragment): () -> Unit {
    /**
     * The cast throws unless the host is CreateNoteActivity. The sheet is closed after the
     * permission sheet is shown.
     */
    override fun invoke() {
        (fragment.listener as CreateNoteActivity).showExactAlarmPermissionBottomSheet()
        fragment.dismiss()
    }
}
