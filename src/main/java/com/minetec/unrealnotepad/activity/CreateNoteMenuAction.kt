/*
 * Turns an integer menu code into an action on the note editor. Each call first tries to log an
 * analytics event named for the code, then picks one branch on the activity: it inserts or
 * converts blocks, toggles multi-selection, runs cut, copy, duplicate or delete, opens panels or
 * sheets, or starts camera, picker or microphone flows. The shared state is the activity's
 * contentView, which marks the block after which new content is placed. Some branches set it to
 * the focused view before opening a panel, and the insert branches clear it once it has been used.
 */
package com.minetec.unrealnotepad.activity

import android.Manifest
import androidx.fragment.app.FragmentTransaction
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.createNote.AddBlocksFragment
import com.minetec.unrealnotepad.fragment.DoodleFragment
import com.minetec.unrealnotepad.fragment.UnsplashFragment
import utils.isNetworkAvailable
import utils.showDialog
import utils.showToast
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import app.layout.binding.DetailScreenBinding
import org.json.JSONException
import com.minetec.unrealnotepad.fragment.createNote.NoteBgFragment

/**
 * Implements Function1<Int, Unit>, so an instance can be passed wherever an (Int) -> Unit callback
 * is expected. It works on the given activity and its layout binding.
 */
internal class CreateNoteMenuAction(
    private val activity: CreateNoteActivity,
    private val binding: DetailScreenBinding
) : Function1<Int, Unit> {

    override operator fun invoke(which: Int) {
        // event name reported to analytics for the chosen action
        val mFragmentName = when (which) {
            1 -> "Add Blocks Sheet"
            2 -> "Unsplash Sheet"
            3 -> "Actions - Select All"
            4 -> "New Rich Text Editor"
            5 -> "New Checkbox"
            6 -> "New Bullet List"
            7 -> "New Number List"
            8 -> "Launch Camera"
            9 -> "Import Photo"
            10 -> "Import Video"
            11 -> "Voice Recorder"
            12 -> "Doodle Fragment"
            13 -> "Add Blocks Fragment"
            14 -> "Choose Colors Fragment"
            16 -> "Hide Keyboard"
            17 -> "Launch Multi Selection"
            18 -> "Dismiss Multi Selection"
            19 -> "Actions - Cut"
            20 -> "Actions - Copy"
            21 -> "Actions - Duplicate"
            22 -> "Actions - Delete"
            23 -> "New Title"
            24 -> "New Subtitle"
            25 -> "New Heading"
            26 -> "New Strong"
            27 -> "New Caption"
            28 -> "Change Blocks Fragment"
            29 -> "Change to Title"
            30 -> "Change to Subtitle"
            31 -> "Change to Heading"
            32 -> "Change to Strong"
            33 -> "Change to Body"
            34 -> "Change to Caption"
            35 -> "Change to Checkbox"
            36 -> "Change to Bullet List"
            37 -> "Change to Number List"
            38 -> "Note Background Sheet"
            else -> ""
        }

        // Tracking is skipped when the API object is null or the user has opted out. A
        // JSONException is only printed, so an analytics failure never stops the action dispatch
        // below.
        try {
            MixpanelHelper.mixpanelApi?.let {
                if (!it.hasOptedOutTracking()) it.track(mFragmentName, null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        when (which) {
            4 -> {
                // indexOfChild gives -1 when contentView is null or not in the container, so the
                // new editor then goes to index 0. With an anchor at index 3, it goes to 4. The
                // first argument records whether an anchor existed.
                val indexOfChild = binding.createNoteBodyParent.indexOfChild(activity.contentView)
                activity.addEditorItem(activity.contentView != null, indexOfChild + 1, false, "", false, true)
                // Clearing the anchor keeps a later insert from reusing a block that is no longer
                // meant.
                activity.contentView = null
            }

            5 -> {
                activity.createNewCheckbox(activity.contentView)
                activity.contentView = null
            }

            6 -> {
                activity.createNewBullets(activity.contentView)
                activity.contentView = null
            }

            7 -> {
                activity.createNewNumbers(activity.contentView)
                activity.contentView = null
            }

            13 -> {
                // The focused block becomes the anchor before panel 4 opens, so anything inserted
                // from that panel follows it.
                activity.contentView = activity.findFocusedView()
                activity.showPanelFragment(4)
            }

            14 -> activity.showPanelFragment(6)

            15 -> activity.showPanelFragment(2)

            16 -> activity.hideKeyboard()

            17 -> {
                activity.viewModel.setMultiSelection(true)
            }

            18 -> {
                activity.viewModel.setMultiSelection(false)
            }

            19 -> activity.contentCutFunction()

            20 -> activity.contentCopyFunction()

            21 -> activity.contentDuplicateFunction()

            22 -> activity.contentDeleteFunction()

            in 23..27 -> {
                val indexOfChild = binding.createNoteBodyParent.indexOfChild(activity.contentView)
                // The style number comes from the code: 23 gives 1, 24 gives 2, and so on up to
                // 27, which gives 5. For example, code 25 with an anchor at index 2 adds style 3
                // at index 3.
                activity.addItem(
                    indexOfChild + 1, when (which) {
                        24 -> 2
                        25 -> 3
                        26 -> 4
                        27 -> 5
                        else -> 1
                    }, text = "", isKInWF = activity.contentView != null, isConverted = false,
                    requestFocus = true
                )
                activity.contentView = null
            }

            28 -> activity.showPanelFragment(5)

            in 29..37 -> {
                // Codes 29 to 32 and 34 use fixed tags. Codes 33 and 35 to 37 take their tags from
                // the view model. If the tag is blank, nothing is converted.
                val altTag = when (which) {
                    29 -> "T"
                    30 -> "S"
                    31 -> "H"
                    32 -> "ST"
                    33 -> activity.viewModel.editorTag
                    34 -> "CA"
                    35 -> activity.viewModel.checkboxTag
                    36 -> activity.viewModel.bulletTag
                    37 -> activity.viewModel.numberTag
                    else -> ""
                }
                if (altTag.isNotBlank()) {
                    activity.findFocusedView()?.let {
                        // The index and the note body are read before removeBlock runs. That way
                        // the replacement takes the same slot and keeps the old block's text
                        // through txtPath.
                        val index = binding.createNoteBodyParent.indexOfChild(it)
                        val noteBody = activity.viewModel.noteViewHelper.buildNoteBody(
                            it, binding, activity.viewModel
                        )
                        // remove the focused block from the container
                        activity.removeBlock(it)
                        // The fixed tags are checked first. A view-model tag equal to one of them
                        // would therefore take the first branch.
                        when (altTag) {
                            "H", "ST", "S", "T", "CA" -> {
                                // The same style numbers as the insert branch: S is 2, H is 3, ST
                                // is 4, CA is 5, and T falls to 1. For example, code 31 becomes
                                // "H" and rebuilds the block as style 3 at its old index.
                                activity.addItem(
                                    index, when (altTag) {
                                        "H" -> 3
                                        "ST" -> 4
                                        "S" -> 2
                                        "CA" -> 5
                                        else -> 1
                                    }, text = noteBody.txtPath, isKInWF = true, isConverted = true,
                                    requestFocus = true
                                )
                            }

                            activity.viewModel.editorTag -> {
                                activity.addEditorItem(true, index, true, noteBody.txtPath, false, true)
                            }

                            activity.viewModel.checkboxTag -> {
                                activity.addCheckboxItem(true, index, true, noteBody.txtPath, false, true)
                            }

                            activity.viewModel.bulletTag -> {
                                activity.addTextItem(true, index, true, noteBody.txtPath, true)
                            }

                            activity.viewModel.numberTag -> {
                                // The converted block is added as a numbered item, with 1 as the
                                // second argument.
                                activity.addNumberedItem(
                                    index, 1, text = noteBody.txtPath, isKInWF = true, isConverted = true,
                                    requestFocus = true
                                )
                            }
                        }
                    }
                }
            }

            3 -> {
                val helper = activity.viewModel.noteViewHelper()
                // Passing true selects every block in the container.
                helper.selectOrDeselectAllItems(
                    true, binding, activity.viewModel
                )
            }

            1 -> {
                // The anchor is cleared before the sheet opens, so blocks added from it are not
                // tied to an earlier focus.
                activity.contentView = null
                AddBlocksFragment().show(activity.supportFragmentManager, "")
            }

            38 -> {
                activity.contentView = null
                NoteBgFragment().showDialog(activity.supportFragmentManager)
            }

            12 -> {
                activity.hideKeyboard()

                // The doodle screen replaces whatever is in the panel container, with a fade. It
                // is tagged with the doodle string resource. commitAllowingStateLoss lets the
                // commit go through even after the activity's state has been saved.
                activity.supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    replace(binding.panel.id, DoodleFragment().apply {
                        // The activity receives the doodle fragment's callbacks.
                        callback = this@CreateNoteMenuAction.activity
                    }, activity.getString(R.string.doodle))
                    commitAllowingStateLoss()
                }
            }

            2 -> {
                activity.hideKeyboard()
                // The focused block is stored as the anchor before the image sheet opens, so a
                // picked image can be placed after it.
                activity.contentView = activity.findFocusedView()

                // The Unsplash sheet opens only when a network is available; otherwise the user
                // sees a no-connection toast.
                if (activity.isNetworkAvailable()) {
                    UnsplashFragment().apply {
                        listener = this@CreateNoteMenuAction.activity
                        position = 1
                        showDialog(this@CreateNoteMenuAction.activity.supportFragmentManager)
                    }
                } else {
                    activity.showToast(activity.getString(R.string.no_connection))
                }
            }

            8 -> activity.takePicture()
            9 -> {
                // The view model's permissionFor is set to IMAGE before launchPicker runs. The
                // VIDEO and FILES branches below do the same with their own type.
                activity.viewModel.permissionFor = PermissionFor.IMAGE
                activity.launchPicker()
            }
            10 -> {
                activity.viewModel.permissionFor = PermissionFor.VIDEO
                activity.launchPicker()
            }
            // Recording goes through the activity's permission launcher, which asks for
            // RECORD_AUDIO.
            11 -> activity.audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            39 -> {
                activity.viewModel.permissionFor = PermissionFor.FILES
                activity.launchPicker()
            }
        }
    }
}
