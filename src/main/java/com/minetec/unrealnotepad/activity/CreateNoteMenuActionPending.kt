package com.minetec.unrealnotepad.activity

import android.Manifest
import com.minetec.unrealnotepad.enums.PermissionFor

// Holding file, out of the build: the branches of CreateNoteMenuAction.invoke's when (which) whose parts are not built
// yet; each goes back into it, unchanged, as its part comes in: 8-11 and 39, the media pickers (issue 9).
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
