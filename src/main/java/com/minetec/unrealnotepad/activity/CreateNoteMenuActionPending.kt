package com.minetec.unrealnotepad.activity

import android.Manifest
import androidx.fragment.app.FragmentTransaction
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.fragment.DoodleFragment
import com.minetec.unrealnotepad.fragment.UnsplashFragment

// Holding file, out of the build: the branches of CreateNoteMenuAction.invoke's when (which) whose parts are not built
// ---- 2
            2 -> {
                activity.hideKeyboard()
                // The focused view is saved as the anchor before the sheet opens, because focus is
                // lost once the sheet is shown.
                activity.contentView = activity.findFocusedView()

                // The image sheet needs the network, so it opens only when online; otherwise a
                // toast is shown and the saved anchor is left as it is.
                if (isOnline(activity)) {
                    UnsplashFragment().apply {
                        listener = activity
                        position = 1
                        showFragment(activity.supportFragmentManager)
                    }
                } else {
                    activity.showToast(activity.getString(R.string.no_connection))
                }
            }
// ---- 8
            8 -> activity.takePicture()
// ---- 9
            9 -> {
                // The permission purpose is set before the picker launches so the result can be
                // told apart as image, video or file.
                activity.viewModel.setPermissionFor(PermissionFor.IMAGE)
                activity.launchPicker()
            }
// ---- 10
            10 -> {
                activity.viewModel.setPermissionFor(PermissionFor.VIDEO)
                activity.launchPicker()
            }
// ---- 11
            // Requests the microphone permission through the activity's launcher; what follows the
            // grant is handled by that launcher's callback.
            11 -> activity.imagePickerLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
// ---- 39
            39 -> {
                activity.viewModel.setPermissionFor(PermissionFor.FILES)
                activity.launchPicker()
            }
