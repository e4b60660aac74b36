package com.minetec.unrealnotepad.activity

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.r1_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.database.notes.FolderDaoImpl
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.FileBlockBinding
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import extensions.hideView
import extensions.showView

// Holding file, out of the build: the branches of SelectionModeAction for the media blocks (image, voice,
// file; issue 9), taken out of its hide and show loops; each goes back in when its block is built.
// ---- hideBlockSelection: view.tag == tag.imageHolderTag (issue 9)
                    } else if(view is ConstraintLayout && view.tag == tag.imageHolderTag) {

                        val bind = FolderDaoImpl.bindEditorView(view)

                        activity.hideBlockSelection(bind.insertAdapter as UnRichEditor, bind.renameStatement as ConstraintLayout, bind.updateAdapter as ImageView, bind.unlockStatement as ImageView)


// ---- hideBlockSelection: view.tag == tag.voiceNoteTag (issue 9)
                    } else if(view is ConstraintLayout && view.tag == tag.voiceNoteTag) {

                        val bind = r1_2.a(view)

                        // Field order differs from the other blocks: e_2 is the editor, f the
                        // parent, a the drag handle and d_2 the selected marker.
                        activity.hideBlockSelection(bind.e_2 as UnRichEditor, bind.f as ConstraintLayout, bind.a as ImageView, bind.d_2 as ImageView)


// ---- hideBlockSelection: view.tag == "F" (issue 9)
                    } else if(view is ConstraintLayout && view.tag == "F") {

                        val bind = FileBlockBinding.bind(view)

                        //Enable fileClicks
                        (bind.blockFileClicks as View).hideView()

                        // The click-blocking overlay is hidden first so file taps work again once
                        // selection marks are gone.
                        activity.hideBlockSelection(bind.deletingCursor as UnRichEditor, bind.fileParent as ConstraintLayout, bind.dragView as ImageView, bind.viewSelected as ImageView)


// ---- showBlockSelection: view.tag == tag.imageHolderTag (issue 9)
                    } else if(view is ConstraintLayout && view.tag == tag.imageHolderTag) {

                        val bind = FolderDaoImpl.bindEditorView(view)

                        activity.showBlockSelection(bind.insertAdapter as UnRichEditor, bind.renameStatement as ConstraintLayout, bind.updateAdapter as ImageView, bind.unlockStatement as ImageView)


// ---- showBlockSelection: view.tag == tag.voiceNoteTag (issue 9)
                    } else if(view is ConstraintLayout && view.tag == tag.voiceNoteTag) {

                        val bind = r1_2.a(view)

                        activity.showBlockSelection(bind.e_2 as UnRichEditor, bind.f as ConstraintLayout, bind.a as ImageView, bind.d_2 as ImageView)


// ---- showBlockSelection: view.tag == "F" (issue 9)
                    } else if(view is ConstraintLayout && view.tag == "F") {

                        val bind = FileBlockBinding.bind(view)

                        //Disable fileClicks
                        (bind.blockFileClicks as View).showView()

                        // The overlay is shown before selection marks so taps on a file block no
                        // longer reach it while selecting.
                        activity.showBlockSelection(bind.deletingCursor as UnRichEditor, bind.fileParent as ConstraintLayout, bind.dragView as ImageView, bind.viewSelected as ImageView)

