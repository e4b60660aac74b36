package com.minetec.unrealnotepad.fragment

// Out of the build (build-excluded.txt): the kinds of FragmentResultCallback.onActivityResult whose
// screen (DoodleFragment) is not in the build yet; they go back into its when (id), before else. The
// class also implemented the obfuscated m1.f_2, which exists nowhere and nothing calls it as.

            ATTACHED_IMAGE -> {
                val uri = result as Uri?
                val fragment = fragment as DoodleFragment

                // A null Uri means no image was picked, so nothing happens.
                if (uri != null) {
                    val drawingView = fragment.binding.drawingView
                    // Undo/redo is turned on first so the undo stack below can be read.
                    if (drawingView.undoRedoManager == null) {
                        drawingView.setUndoAndRedoEnable(true)
                    }
                    // The image loads straight away only when there is nothing to undo. Otherwise
                    // the user is warned first, and the load goes through
                    // ImagePickerResultCallback.
                    if (drawingView.undoRedoManager.undoStack.size == 0) {
                        fragment.loadImageFromUri(uri)
                    } else {
                        val title = fragment.getString(R.string.insert_image_warning_title)
                        val message = fragment.getString(R.string.insert_image_warning_message)
                        fragment.showReasonDialog(title, message, ImagePickerResultCallback(fragment, uri))
                    }
                }
            }

            STORAGE_PERMISSION -> {

                val isGranted = result as Boolean
                val fragment = fragment as DoodleFragment
                if (isGranted) {
                    val string = fragment.getString(R.string.pick_image)
                    fragment.imagePicker.launch(string)
                } else {
                    val title = fragment.getString(R.string.storage_permission_required)
                    val message = fragment.getString(R.string.storage_permission_reason_message)
                    fragment.showReasonDialog(title, message, StoragePermissionReasonCallback(fragment))
                }
            }

