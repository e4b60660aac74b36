package com.minetec.unrealnotepad.fragment

//asks for the exact alarm permission when alarms can not be scheduled
internal class ExactAlarmPermissionAction(
    private val fragment: NewReminderFragment): () -> Unit {
    /**
     * Opens the system screen that allows exact alarms (the editor's permission sheet,
     * CreateNoteActivity.showExactAlarmPermissionBottomSheet, ends there too; it is not in the build
     * yet). The sheet is closed after.
     */
    override fun invoke() {
        com.minetec.unrealnotepad.activity.ExactAlarmPermissionAction(fragment.requireActivity()).invoke()
        fragment.dismiss()
    }
}
