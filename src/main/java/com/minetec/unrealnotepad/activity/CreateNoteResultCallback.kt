/*
 * Routes the results of the note editor's activity-result launchers back into CreateNoteActivity.
 * The callbackId given at construction picks the branch, so one class serves several launchers
 * whose result types differ. Permission results either go on with the action (voice note dialog,
 * file picker, camera launch) or show a rationale dialog whose action asks again. Picked files,
 * images, videos and camera photos are resolved or copied through the activity and its viewModel,
 * then added as items to the activity's drag list. Items go either after the current contentView
 * or at a default position, and some branches clear contentView once they have used it.
 */
package com.minetec.unrealnotepad.activity

import android.Manifest
import android.app.Activity.RESULT_OK
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.fragment.VoiceNoteDialog
import app.notes.ui.ViewUtils
import utils.isScopedStorageEnabled
import java.io.File

/**
 * The raw result is typed Any? and cast inside each branch, so callbackId must match the contract
 * of the launcher this callback is registered with; a mismatch throws ClassCastException at the
 * cast.
 */
class CreateNoteResultCallback(
    val activity : CreateNoteActivity,
    val callbackId: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (callbackId) {
            AUDIO_PERMISSION_CALLBACK -> {
                val permission = result as Boolean
                // On denial, the rationale dialog's action calls requestAudioPermission again, so
                // a retry comes back here with a new Boolean.
                if (permission) {
                    VoiceNoteDialog().show(
                        activity.supportFragmentManager, VoiceNoteDialog().TAG
                    )
                }else {
                    activity.getString(R.string.reason_audio).let {
                        ViewUtils.showPermissionDialog(activity, it) { activity.requestAudioPermission() }
                    }
                }
            }

            PICK_FILE_CALLBACK -> {
                val voiceNote = result as ActivityResult
                if (voiceNote.resultCode == RESULT_OK) {
                    // clipData is checked first because a multi-file pick delivers its URIs there;
                    // a single pick arrives in data instead.
                    if (voiceNote.data?.clipData != null) {
                        // insertion position, advanced for every picked file
                        var index =
                            if(activity.contentView == null) 0
                            else activity.binding.dragList.indexOfChild(activity.contentView) + 1
                        // If clipData is missing the count falls back to 0 and the loop adds
                        // nothing.
                        val count: Int = voiceNote.data?.clipData?.itemCount ?: 0
                        for (i in 0 until count) {
                            voiceNote.data?.clipData?.getItemAt(i)?.uri?.let {
                                // The lambda captures index and advances it after each insert. If
                                // contentView is child 2, index starts at 3 and three files land
                                // at 3, 4 and 5, provided their callbacks run in pick order.
                                activity.addFileFromUri(it) { path ->
                                    activity.addFileItem(path, index)
                                    index++
                                }
                            }
                        }
                    } else if (voiceNote.data?.data != null) {
                        voiceNote.data?.data?.let {
                            // A single file is added through addFileItem's default position,
                            // without consulting contentView.
                            activity.addFileFromUri(it) { path -> activity.addFileItem(path) }
                        }
                    }
                }
            }

            PICK_FILE_PERMISSION_CALLBACK -> {
                val permission = result as Boolean
                if (permission) {
                    activity.launchFilePicker()
                } else {
                    activity.getString(R.string.reason_storage).let {
                        ViewUtils.showPermissionDialog(activity, it) { activity.requestStoragePermission() }
                    }
                }
            }

            PICK_IMAGES_CALLBACK -> {
                // Every picked image is added with the same fixed arguments; contentView is not
                // used in this branch.
                val imageList = result as List<Uri>
                for (imageUri in imageList) {
                    activity.addImageFromUri(imageUri, false) { path ->
                        activity.addImageItem(path, false, 0, false, true)
                    }
                }
            }

            PICK_VIDEO_CALLBACK -> {
                val videoList = result as List<Uri>
                for (videoUri in videoList) {
                    val filename =
                        activity.viewModel.getFileName(activity.contentResolver, videoUri)
                    // Under scoped storage the video is copied into moviesDir, which is created
                    // first if missing. File(filename).name keeps only the last path segment, so
                    // "a/b/clip.mp4" becomes "clip.mp4".
                    if (isScopedStorageEnabled()) {
                        val dest = activity.utilities.moviesDir
                        if (dest != null && !dest.exists()) dest.mkdirs()
                        val outputFile = File(activity.utilities.moviesDir, File(filename).name)
                        // The item is added only inside the copy's completion callback, after
                        // outputFile has been written.
                        activity.viewModel.copyToFile(videoUri, outputFile) {
                            activity.addImageItem(outputFile.path, false, 0, true, true)
                        }
                    } else {
                        // Otherwise the resolved filename is used directly as the item path. An
                        // empty name is skipped silently, and a name that contains none of the
                        // three string resources shows one toast per item.
                        if (filename.isNotEmpty()) {
                            if (filename.contains(activity.getString(R.string.jpg)) || filename.contains(activity.getString(R.string.png)) || filename.contains(activity.getString(R.string.jpeg))) {
                                if (activity.contentView != null) {
                                    // contentView is cleared right after use, so with several
                                    // picked items only the first goes after contentView and the
                                    // rest take the position-0 call.
                                    activity.addImageItem(filename, true, activity.binding.dragList.indexOfChild(activity.contentView) + 1, true, true)
                                    activity.contentView = null
                                } else {
                                    activity.addImageItem(filename, false, 0, true, true)
                                }
                            }else{
                                activity.getString(R.string.no_image_video).let {
                                    Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }

            CAMERA_RECORD_AUDIO_CALLBACK -> {
                // A permission that was not requested has no key, so null here means "not asked"
                // and is kept apart from false, which means denied.
                val resultMap = result as Map<String, Boolean>
                // With scoped storage only CAMERA and READ_EXTERNAL_STORAGE are considered; each
                // present key must be true before the record launcher starts with a new camera
                // file.
                if (isScopedStorageEnabled()) {
                    val cameraPermission = resultMap[Manifest.permission.CAMERA]
                    val storagePermission = resultMap[Manifest.permission.READ_EXTERNAL_STORAGE]
                    // If both keys are absent no case matches and nothing happens.
                    when {
                        cameraPermission != null && storagePermission != null -> {
                            if ((cameraPermission == true) && (storagePermission == true)) {
                                activity.recordAudioLauncher.launch(activity.createCameraFile())
                            } else {
                                activity.showCameraStoragePermissionDialog()
                            }
                        }

                        cameraPermission == null && storagePermission != null -> {
                            if ((storagePermission == true)) {
                                activity.recordAudioLauncher.launch(activity.createCameraFile())
                            } else {
                                activity.showCameraStoragePermissionDialog()
                            }
                        }

                        cameraPermission != null && storagePermission == null -> {
                            if (cameraPermission == true) {
                                activity.recordAudioLauncher.launch(activity.createCameraFile())

                            } else {
                                activity.showCameraStoragePermissionDialog()
                            }
                        }
                    }
                } else {
                    // Without scoped storage, WRITE_EXTERNAL_STORAGE is checked as well.
                    val cameraPermission = resultMap[Manifest.permission.CAMERA]
                    val storagePermission = resultMap[Manifest.permission.WRITE_EXTERNAL_STORAGE]
                    val storageReadPermission = resultMap[Manifest.permission.READ_EXTERNAL_STORAGE]
                    // Only three key combinations are handled. Any other, such as camera and write
                    // present but read missing, matches no case and does nothing.
                    when {
                        cameraPermission == null && storagePermission != null && storageReadPermission != null -> {
                            if ((storagePermission == true) && (storageReadPermission == true)) {
                                activity.recordAudioLauncher.launch(activity.createCameraFile())
                            } else {
                                activity.showCameraStoragePermissionDialog()
                            }
                        }

                        cameraPermission != null && storagePermission != null && storageReadPermission != null -> {
                            if ((cameraPermission == true) && (storagePermission == true) && (storageReadPermission == true)) {
                                activity.recordAudioLauncher.launch(activity.createCameraFile())
                            } else {
                                activity.showCameraStoragePermissionDialog()
                            }
                        }

                        cameraPermission != null && storagePermission == null && storageReadPermission == null -> {
                            if (cameraPermission == true) {
                                activity.recordAudioLauncher.launch(activity.createCameraFile())
                            } else {
                                activity.showCameraStoragePermissionDialog()
                            }
                        }
                    }
                }
            }

            // camera capture result
            else -> {
                // The result is an activity result code compared with RESULT_OK; the photo
                // location comes from viewModel.photoPath, not from the result.
                val resultBoolean = result as Int
                if (resultBoolean == RESULT_OK) {
                    val fileName = activity.viewModel.photoPath
                    if (activity.contentView != null) {
                        activity.addImageItem(fileName,true, activity.binding.dragList.indexOfChild(activity.contentView) + 1, false, true)
                        activity.contentView = null

                    } else {
                        activity.addImageItem(fileName,false,0, false, true)
                    }
                } else {
                    // On any other code the file at photoPath is deleted if it exists, so a
                    // capture that did not succeed leaves no file at that path.
                    val audioFile = File(activity.viewModel.photoPath)
                    if (audioFile.exists()) {
                        audioFile.delete()
                    }
                }
            }
        }

    }

    /**
     * Branch selectors for onActivityResult. PICK_PHOTO_CALLBACK (3) has no branch of its own and
     * falls into the else branch, which expects an Int result code.
     */
    companion object {
        const val PICK_FILE_CALLBACK = 0
        const val AUDIO_PERMISSION_CALLBACK = 1
        const val PICK_FILE_PERMISSION_CALLBACK = 2
        const val PICK_PHOTO_CALLBACK = 3
        const val PICK_IMAGES_CALLBACK = 4
        const val PICK_VIDEO_CALLBACK = 5
        const val CAMERA_RECORD_AUDIO_CALLBACK = 6
    }
}
