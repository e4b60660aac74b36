package com.minetec.unrealnotepad.activity

import android.Manifest
import androidx.fragment.app.FragmentTransaction
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.fragment.DoodleFragment
import com.minetec.unrealnotepad.fragment.createNote.AddBlocksFragment
import com.minetec.unrealnotepad.fragment.createNote.NoteBgFragment

// Holding file, out of the build: the branches of CreateNoteMenuAction.invoke's when (which) whose parts are not built
// yet; each goes back into it, unchanged, as its part comes in: 1 the add-blocks sheet (AddBlocksFragment),
// 3 select all (Actions.selectOrDeselectAllItems), 8-12 and 39 media (issue 9), 38 the note background sheet.
// ---- 1
            1 -> {
                // Clearing the anchor first means a block picked from the sheet is not positioned
                // relative to an earlier focused view.
                activity.contentView = null
                AddBlocksFragment().show(activity.supportFragmentManager, "")
            }
// ---- 3
            3 -> {
                val helper = activity.viewModel.noteViewHelper()
                helper.selectOrDeselectAllItems(
                    true, binding, activity.viewModel
                )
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
// ---- 12
            12 -> {
                activity.hideKeyboard()

                activity.supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    replace(binding.panel.id, DoodleFragment().apply {
                        callback = activity
                    }, activity.getString(R.string.doodle))
                    // commitAllowingStateLoss lets the doodle panel replace the current one even
                    // after the activity state is saved, at the cost of losing the transaction if
                    // the state is restored.
                    commitAllowingStateLoss()
                }
            }
// ---- 38
            38 -> {
                activity.contentView = null
                NoteBgFragment().showFragment(activity.supportFragmentManager)
            }
// ---- 39
            39 -> {
                activity.viewModel.setPermissionFor(PermissionFor.FILES)
                activity.launchPicker()
            }
