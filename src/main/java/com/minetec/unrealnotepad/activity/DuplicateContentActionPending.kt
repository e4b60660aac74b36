package com.minetec.unrealnotepad.activity

import androidx.appcompat.widget.r1_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.binding.FileBlockBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.ViewInserter
import media.ImageBlockBinding
import java.io.File

// Holding file, out of the build: the branches of DuplicateContentAction for the media blocks (image, voice, file;
// issue 9): first the copies (the when over u.TAG), then the selection marks (the when over v); each goes back in, unchanged,
// when its block is built.
                u.TAG == activity.viewModel.imageTag -> {
                    // Images whose file is gone are skipped without a copy.
                    if (File(u.txtPath).exists()) {
                        activity.addImageItem(u.txtPath, addItem = true, position = indexOfView, arts = u.txtPath.contains(activity.getString(R.string.arts_dir), false), false, isReadOnly = true)
                    }
                }

                u.TAG == activity.viewModel.audioTag -> {
                    // Audio blocks are skipped when their file no longer exists.
                    if (File(u.txtPath).exists()) {
                        activity.addAudioItem(true, indexOfView, u.audioTitle, u.txtPath, false, addItem = true)
                    }
                }

                u.TAG == "F" -> {
                    (activity.viewModel.layoutState.value as ViewInserter).insert(activity, activity.binding, activity.viewModel, activity.layoutInflater, true, indexOfView, u.txtPath, false, true, activity.focusChangeListener, activity, DuplicateBlockCallback(activity))
                }

                v is ConstraintLayout && v.tag == model.imageTag -> {
                    ImageBlockBinding.bindEditorView(v).viewSelected
                }

                v is ConstraintLayout && v.tag == model.audioTag -> {
                    r1_2.a(v).d_2
                }

                v is ConstraintLayout && v.tag == "F" -> {
                    FileBlockBinding.bindFileBlock(v).viewSelected
                }
