/*
 * Copies every block held in contentViews into dragList, one after another, right after the first
 * of them. Entries are sorted with NotesAdapter and walked in that order, and each NoteBody's TAG
 * picks the add call that rebuilds it. Text-style tags go through DuplicateBlockAction on the main
 * thread, and the others are added directly. After each copy the original leaves contentViews and
 * its selection marker is hidden.
 */
package com.minetec.unrealnotepad.activity

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.layout.binding.BlockSelectionBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import app.binding.BlockViewHolder
import app.notes.ui.ViewUtils
import android.view.View
import app.layout.binding.FileBlockBinding
import app.layout.binding.VoiceNoteBinding
import media.ImageBlockBinding
import java.io.File

class DuplicateContentAction(private val model: CreateNoteViewModel, private val activity: CreateNoteActivity) : () -> Unit {
    override operator fun invoke() {
        model.noteViewHelper.removeAllMappedViews(model, activity.binding)
        // NotesAdapter serves as the comparator here, and toMap keeps the sorted order because it
        // builds a LinkedHashMap.
        val sortedContentViews = model.contentViews.toList()
            .sortedWith(NotesAdapter(activity.binding.dragList, 1))
            .toMap()
        val iterator = sortedContentViews.keys.iterator()
        // contentViews needs at least one entry, since next() throws on an empty map. If the first
        // sorted view sits at dragList index 4, the copies go to 5, 6, 7 and so on, because
        // indexOfView grows before each insert.
        var indexOfView = activity.binding.dragList.indexOfChild(iterator.next())
        // v is the original view and u its NoteBody; u.TAG chooses the add call, and v.tag chooses
        // the marker binding.
        sortedContentViews.forEach { (v, u) ->
            indexOfView++
            when {
                u.TAG == activity.viewModel.editorTag -> {
                    activity.addEditorItem(true, indexOfView, true, u.txtPath, false, false, isReadOnly = true, gravity = u.gravity, addItem = true)
                }
                // These block tags are added at indexOfView through DuplicateBlockAction on the main
                // thread.
                listOf("H", "ST", "S", "T", "CA").contains(u.TAG) -> {
                    // The index is passed by value, so later increments of indexOfView do not move
                    // where this block lands.
                    activity.runOnMainThread(DuplicateBlockAction(u, activity, indexOfView))
                }
                u.TAG == activity.viewModel.checkboxTag -> {
                    // Checkbox copies keep the original checked state and gravity.
                    activity.addCheckboxItem(true, indexOfView, true, u.txtPath, u.checked, false, isReadOnly = true, gravity = u.gravity, addItem = true)
                }
                u.TAG == activity.viewModel.bulletTag -> {
                    activity.addTextItem(true, indexOfView, true, u.txtPath, false, isReadOnly = true, gravity = u.gravity, addItem = true)
                }
                u.TAG == activity.viewModel.numberedTag -> {
                    // The number for the copy is parsed from audioTitle by parseLabelNumber.
                    activity.addNumberedItem(indexOfView, activity.parseLabelNumber(u.audioTitle), u.gravity, txtPath = u.txtPath, addItem = true)
                }

                u.TAG == activity.viewModel.imageTag -> {
                    // Image and voice note blocks are copied only while the file at txtPath still
                    // exists; otherwise nothing is inserted for them.
                    if (File(u.txtPath).exists()) {
                        // selectionMode is true when txtPath contains the arts_dir string,
                        // compared case-sensitively, and the copy is added locked.
                        CreateNoteActivity.addImageItem(activity, u.txtPath, atIndex = true, index = indexOfView, selectionMode = u.txtPath.contains(activity.getString(R.string.arts_dir), false), false, locked = true)
                    }
                }

                u.TAG == activity.viewModel.audioTag -> {
                    if (File(u.txtPath).exists()) {
                        activity.addVoiceNoteItem(true, indexOfView, u.audioTitle, u.txtPath, false, readOnly = true)
                    }
                }

                u.TAG == "F" -> {
                    // File blocks go through blockHelper.addFileItem, with DuplicateBlockCallback
                    // handed over as the callback.
                    activity.viewModel.blockHelper.addFileItem(activity, activity.binding, activity.viewModel, activity.layoutInflater, true, indexOfView, u.txtPath, false, true, activity.focusChangeListener, activity, DuplicateBlockCallback(activity))
                }
            }
            // Removing here does not disturb the loop, which walks sortedContentViews, a separate
            // map.
            model.contentViews.remove(v)
            // hide the selection marker of the original block
            when {
                // Bullet and numbered blocks are matched as LinearLayout and the rest as
                // ConstraintLayout; a tag with no branch yields null, so nothing is hidden.
                v is ConstraintLayout && v.tag == model.editorTag -> {
                    BlockSelectionBinding.bind(v).viewSelected
                }
                v is ConstraintLayout && v.tag == "T" -> {
                    BlockSelectionBinding.bindTextBlock(v).viewSelected
                }
                v is ConstraintLayout && v.tag == "S" -> {
                    BlockSelectionBinding.bindSubtitleBlock(v).viewSelected
                }
                v is ConstraintLayout && v.tag == "H" -> {
                    BlockSelectionBinding.bindHeadingBlock(v).viewSelected
                }
                v is ConstraintLayout && v.tag == "ST" -> {
                    BlockSelectionBinding.bindSubtitleBlock(v).viewSelected
                }
                v is ConstraintLayout && v.tag == "CA" -> {
                    BlockSelectionBinding.bindCaptionBlock(v).viewSelected
                }
                v is ConstraintLayout && v.tag == model.checkboxTag -> {
                    BlockViewHolder.bindCheckbox(v).viewSelected
                }
                v is LinearLayout && v.tag == model.bulletTag -> {
                    BlockViewHolder.bindBullet(v).viewSelected
                }
                v is LinearLayout && v.tag == model.numberedTag -> {
                    BlockViewHolder.bindNumbered(v).viewSelected
                }

                v is ConstraintLayout && v.tag == model.imageTag -> {
                    ImageBlockBinding.bindEditorView(v).viewSelected
                }

                v is ConstraintLayout && v.tag == model.audioTag -> {
                    VoiceNoteBinding.bind(v).selected
                }

                v is ConstraintLayout && v.tag == "F" -> {
                    FileBlockBinding.bind(v).viewSelected
                }
                else -> null
            }?.let { ViewUtils.hide(it as View) }
        }
        // Runs once, after every block has been copied and unmarked.
        model.noteViewHelper.clearContentViews(activity.binding)
    }
}
