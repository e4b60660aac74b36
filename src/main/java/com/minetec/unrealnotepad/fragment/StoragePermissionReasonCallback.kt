/*
 * Zero-argument callback: when it runs, the doodle fragment's permission launcher asks for
 * READ_EXTERNAL_STORAGE again.
 */
package com.minetec.unrealnotepad.fragment

import android.Manifest

/** The doodle's reason for the storage permission, confirmed: the permission is asked for again. */
class StoragePermissionReasonCallback(val fragment: DoodleFragment) : () -> Unit {
    override fun invoke() = fragment.permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
}
