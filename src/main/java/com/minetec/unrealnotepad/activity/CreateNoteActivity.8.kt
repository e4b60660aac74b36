package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import callbacks.BlockPickerCallbacks
import callbacks.EditorCallback
import callbacks.NoteActionListener
import callbacks.NoteBlockListener
import callbacks.NoteEditorListener
import callbacks.NoteMenuListener
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.fragment.createNote.ChangeBlocksFragment
import com.minetec.unrealnotepad.fragment.createNote.ChooseColorFragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteAddBlocksFragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav1Fragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav2Fragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav3Fragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.gson.JsonArray
import common.CharUtils
import app.data.MoveToData
import app.layout.binding.TwoTextRowBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.EditorEventListener
import org.json.JSONException
import org.json.JSONObject
import ui.ViewUtils

class CreateNoteActivity : BaseActivity(), View.OnClickListener, EditorEventListener, EditorCallback,
    NoteActionListener, NoteMenuListener, NoteEditorListener, NoteBlockListener, BlockPickerCallbacks {
    val headerFragment = lazy { Fragment() }
    val nav1 = lazy { CreateNoteBottomNav1Fragment() }
    val bottomNav2Fragment = lazy { CreateNoteBottomNav2Fragment() }
    val dataLazy = lazy { CreateNoteBottomNav3Fragment() }
    val newAddBlocks = lazy { CreateNoteAddBlocksFragment() }
    val changeBlocks = lazy { ChangeBlocksFragment() }
    val chooseColors = lazy { ChooseColorFragment() }
    lateinit var imagePickerLauncher: ActivityResultLauncher<*>
    val focusChangeListener: com.bumptech.glide.f_2 = com.bumptech.glide.f_2(this)



    fun saveNote() {
        val vm = viewModel
        val contentBlocks: List<NoteBody>
        // Blocks are rebuilt in on-screen child order, so the saved body keeps the visual order of
        // the rows. An empty parent saves an empty body and sends no tag event.
        if (binding.createNoteBodyParent.childCount > 0) {
            val blocks = mutableListOf<NoteBody>()
            contentBlocks = blocks
            val tagsArray = JsonArray()
            var i = 0
            while (i < binding.createNoteBodyParent.childCount) {
                // getChildAt returns null only for an index outside 0 until childCount, which the
                // loop condition already excludes.
                val view: View = binding.createNoteBodyParent.getChildAt(i) ?: throw IndexOutOfBoundsException() // Extract the view
                val b = vm.noteViewHelper.buildNoteBody(view, binding, vm)
                tagsArray.add(b.TAG)
                blocks.add(b)
                i++
            }
            val jObj = JSONObject().put(getString(R.string.note_tags), tagsArray)
            // Only a JSONException from tracking is caught and logged, so a failed analytics call
            // never stops the save. If mixpanelApi is null, nothing is tracked.
            try { MixpanelHelper.mixpanelApi?.track("Note TAGs", jObj) } catch (ex: JSONException) { ex.printStackTrace() }
        } else {
            contentBlocks = emptyList()
        }
        val titleChanged = vm.existingNote?.title != binding.noteTitle.text.toString()
        // This relies on NoteBody equality: the blocks are rebuilt from the views on every save,
        // so identical content must compare equal or every save would count as a change.
        val bodyChanged = vm.existingNote?.body != contentBlocks
        val isPinnedNoteChanged = (vm.existingNote?.pinnedNote != vm.isPinned)
        val isFolderChanged = (vm.existingNote?.folderId != vm.folderId)
        val isNoteReminderStatusChanged = (vm.existingNote?.noteReminderStatus != vm.reminder.reminderStatus)

        // A note that has never been saved (existingNote null) is never counted as modified, so
        // its modified time falls back to an empty string on the first save. For a saved note, any
        // difference in title, body blocks, flags, folder, reminder status, background or cover
        // marks it modified. A null background is compared as NoteBg(0, 0, null), the same default
        // the saved note gets.
        val isModified = if (vm.existingNote == null) false else if (titleChanged || bodyChanged || vm.existingNote!!.isFavourite != vm.isFavourite || vm.existingNote!!.isLocked != vm.isLocked || vm.existingNote!!.isArchived != vm.isArchived || vm.existingNote!!.isTrashed != vm.isTrashed || isPinnedNoteChanged || isFolderChanged || isNoteReminderStatusChanged || vm.existingNote!!.noteBg != (vm.noteBg.value ?: NoteBg(0, 0, null)) || (vm.existingNote!!.cover != vm.cover)) true else false
        // The modified time advances only on a real change. Saving an unchanged note keeps its
        // previous modified time, while the second-to-last timestamp field is refreshed on every
        // save.
        var noteModifiedTimePlain = if (isModified) ViewUtils.getCurrentDateTime() else vm.existingNote?.modifiedTime ?: "" // if note has been modified since the last save, update its modified time

        val note = Note(
            vm.noteId,
            binding.noteTitle.text.toString().trim(),
            contentBlocks,
            if (vm.isNoteSaved) vm.existingNote?.date ?: vm.dateTime.date else vm.dateTime.date ,
            if (vm.isNoteSaved) vm.existingNote?.time ?: vm.dateTime.time else vm.dateTime.time ,
            vm.isFavourite,
            vm.isLocked,
            vm.isArchived,
            vm.isTrashed,
            vm.folderId,
            false,
            vm.reminder.reminderStatus,
            vm.reminder.reminderDate,
            vm.reminder.reminderTime,
            vm.reminder.requestCode,
            vm.isPinned,
            noteModifiedTimePlain,
            ViewUtils.getCurrentDateTime(),
            "",
            vm.cover,
            vm.noteColor,
            vm.noteBg.value ?: NoteBg(0, 0, null)
        )

        // On the first save, the id assigned by insertNote is written back to noteId, so later
        // saves go through updateNote for the same row.
        if(!vm.isNoteSaved) {
            vm.insertNote(note) { id -> vm.noteId = id }
        } else {
            vm.updateNote(note)
        }
        // The flag and snapshot are set straight after the call, not in the insert callback, so
        // the next save compares against this note and updates rather than inserts again.
        vm.isNoteSaved = true
        vm.existingNote = note
    }



    override fun onNoteLoaded(note: Note) {
    }


    fun toggleSelection(innerNote: ViewGroup, v: ImageView) {
        binding
        // Taps toggle selection only in selection mode. A block that is already selected is
        // removed; otherwise its body is captured at the moment of selection, so later edits are
        // not reflected in the stored entry.
        if (viewModel.isSelectionMode.value == true) {
            if (viewModel.selectedBlocks.containsKey(innerNote)) {
                viewModel.selectedBlocks.remove(innerNote)
                ViewUtils.clearSelectionTint(v)
            } else {
                val b = viewModel.noteViewHelper.buildNoteBody(innerNote, binding, viewModel)
                viewModel.selectedBlocks.put(innerNote, b)
                ViewUtils.setSelectionTint(v, viewModel.noteColor)
            }
        }
    }


    fun applyEditorSettings(editor: UnRichEditor) {
        editor.setBold(viewModel.isBold.value ?: false)
        editor.setItalic(viewModel.isItalic.value ?: false)
        editor.setUnderline(viewModel.isUnderline.value ?: false)
        editor.setStrikeThrough(viewModel.isStrikeThrough.value ?: false)
        editor.setSubscript(viewModel.isSubscript.value ?: false)
        editor.setSuperscript(viewModel.isSuperscript.value ?: false)
        viewModel.fontColor.value?.let { color -> editor.setFontColor(color) }
        // With no value set, gravity index 1 and bullet index 0 are used.
        val alignmentIndex = viewModel.textGravity.value ?: 1
        editor.setCustomGravity(alignmentIndex)
        val bulletTypeIndex = viewModel.bulletType.value ?: 0
        editor.setImage(
            ViewUtils.getBulletDrawable(this, bulletTypeIndex, editor.textSize),
            bulletTypeIndex
        )

        // Set hint color from view model.
        editor.setHintTextColor(viewModel.hintTextColor)
    }


    fun showPanelFragment(fragmentNo: Int) {
        val vm = viewModel

        val (fragment, tag) = when (fragmentNo) {
            1 -> nav1.value to vm.bottomNav1Tag
            2 -> bottomNav2Fragment.value to vm.bottomNav2Tag
            3 -> dataLazy.value to vm.bottomNav3Tag
            4 -> newAddBlocks.value to vm.addBlocksTag
            5 -> {
                // Case 5 shows the fragment itself and returns early, so it never reaches the
                // shared showFragment call below. The highlight runs only when the fragment's
                // binding and viewModel are already available.
                showFragment(changeBlocks.value, vm.changeBlocksTag)
                changeBlocks.value.apply {
                    this.binding?.let { binding ->
                        this.viewModel?.let { viewModel ->
                            // Highlight the option matching the current block type.
                            when (viewModel.currentBlockType.value) {
                                "T" -> (binding.title to binding.titleIndicator)

                                "S" -> (binding.subtitle to binding.subtitleIndicator)

                                "H" -> (binding.heading to binding.headingIndicator)

                                "ST" -> (binding.strong to binding.strongIndicator)

                                viewModel.bodyTag -> (binding.body to binding.bodyIndicator)

                                "CA" -> (binding.caption to binding.captionIndicator)

                                viewModel.todoTag -> (binding.todo to binding.todoIndicator)

                                viewModel.bulletTag -> (binding.bullet to binding.bulletIndicator)

                                // The numbered option is highlighted directly, because it has no
                                // separate indicator to mark. An unknown block type highlights
                                // nothing.
                                viewModel.numberedTag -> {
                                    ViewUtils.markSelected(binding.numbered)
                                    null
                                }
                                else -> null
                            }?.let {
                                view3 ->  ViewUtils.markSelected(view3.first)
                                (view3.second.b as View).let {
                                    ViewUtils.markSelected(it)
                                }
                            }
                        }
                    }
                }
                return
            }
            6 -> chooseColors.value to vm.chooseColorTag
            else -> return
        }
        showFragment(fragment, tag)
    }

    override fun onMoveToSelected(menu: MoveToData) {
        CharUtils.handleMoveTo(menu)
    }



    // Sets up a newly created editor row and adds it to the note body.
    fun setupEditorRow(
        editor: UnRichEditor,
        imageView: ImageView,
        imageView2: ImageView,
        innerNote: ConstraintLayout,
        childInside: Boolean,
        index: Int,
        isText: Boolean,
        text: String,
        openEditor: Boolean,
        moveEndPosition: Boolean,
        editableLocked: Boolean,
        finalEditorGravity: Int,
        applyHtmlListener: Boolean,
        newView: View
    ) {
        if (isText) editor.appendHtml(text)

        // A locked row cannot take focus or clicks, shows both icons, and starts out selected with
        // its current body captured.
        if(editableLocked){
            editor.setFocusable(false)
            editor.setClickable(false)
            ViewUtils.showView(imageView)
            ViewUtils.showView(imageView2)
            viewModel.selectedBlocks.put(innerNote, viewModel.noteViewHelper.buildNoteBody(innerNote, binding, viewModel))
            ViewUtils.setSelectionTint(imageView2, viewModel.noteColor)
        }
        ViewUtils.tintViews(viewModel.noteColor, imageView, imageView2)
        editor.setFocusChangeListener(focusChangeListener)
        editor.setOnEnterKeyListener(this)
        applyEditorSettings(editor)
        // This applies after applyEditorSettings, so finalEditorGravity overrides the view model's
        // gravity for this row.
        if (applyHtmlListener) {
            editor.setCustomGravity(finalEditorGravity)
        }

        // One listener instance handles taps on the row, the editor and the selection icon, so all
        // three behave the same.
        ActionClickListener2(this, 3, innerNote, imageView2).also {
            innerNote.setOnClickListener(it)
            editor.setOnClickListener(it)
            imageView2.setOnClickListener(it)
        }

        with(binding.createNoteBodyParent) {
            // When childInside is true, the row is inserted at index, which must be within
            // 0..childCount. Otherwise it is appended at the end.
            if (childInside) {
                (this as ViewGroup).addView(newView, index)
            } else {
                addView(newView)
            }
        }
        if (openEditor) {
            editor.requestFocus()
            if (moveEndPosition) {
                // The cursor is placed at position 0, even though the flag is named
                // moveEndPosition.
                editor.setSelection(0)
            }
            ViewUtils.showKeyboard(this, editor)
        }
    }

    fun shareNoteAsImage() {
        val bindingL = binding
        val layoutImageBinding = TwoTextRowBinding.inflate(layoutInflater)
        // The binding is inflated on the calling thread before the work moves to the IO
        // dispatcher, and the launch is tied to the activity's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            ShareNoteAsImage(this@CreateNoteActivity, layoutImageBinding, bindingL)
        }
    }

    override fun onNoteBodyUpdated(body: List<NoteBody>) {
        CharUtils.handleNoteBodyList(body)
    }

    fun showExactAlarmPermissionBottomSheet() {
        BaseActivity.showConfirmationBottomSheet(
            this,
            getString(R.string.title_exact_alarm_permission), getString(R.string.desc_exact_alarm_permission), getString(R.string.alert_cancel), getString(R.string.turn_on), true
        ) {
            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
    }

    override fun onScaleChanged(oldScale: Float, newScale: Float) {
    }

    fun showCameraStoragePermissionDialog() {
        ViewUtils.showReasonDialog(
            this,
            getString(R.string.camera_storage_permission_desc)
        ) {
            // This opens this app's own details page in system settings, where the user can grant
            // the permissions.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }


    override fun onPause() {
        // The note is saved before super.onPause, so edits are written every time the activity
        // leaves the foreground.
        kotlin.reflect.w_2.r(this)
        saveNote()
        super.onPause()
    }

}
