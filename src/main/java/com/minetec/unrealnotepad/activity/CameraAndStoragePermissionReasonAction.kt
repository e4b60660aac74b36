package com.minetec.unrealnotepad.activity

/**
     * Callback invoked when the user positively acknowledges the
     * camera/storage permission rationale; requests the media permissions.
     */
class CameraAndStoragePermissionReasonAction(private  val activity: CreateNoteActivity) : () -> Unit {
    override fun invoke() {
        // Delegates the whole request to the activity and holds no other state.
        activity.requestMediaPermissions()
    }
}
