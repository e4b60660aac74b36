package com.minetec.unrealnotepad.activity

/**
     * Callback invoked when the user positively acknowledges the
     * storage permission rationale; requests the storage permission.
     */
class StoragePermissionReasonAction(val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        // Delegates to the activity without checking the current grant here.
        activity.requestStoragePermission()
    }
}
