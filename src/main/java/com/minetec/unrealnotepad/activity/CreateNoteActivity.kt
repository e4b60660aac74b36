package com.minetec.unrealnotepad.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import listeners.NoteActionListener
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.material.checkbox.MaterialCheckBox
import app.database.notes.FolderDaoImpl
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.DetailScreenBinding
import executors.RequestExecutors
import app.binding.BlockViewHolder
import imageloader.GlideRequestManager
import listeners.BlockActionListener
import listeners.BlockListener
import listeners.EditorCallback
import listeners.EditorListener
import listeners.NoteEditorListener
import app.data.MediaTag
import resource.PlaceholderResource
import transition.TransitionFactory
import app.notes.ui.ViewUtils
import java.io.File
import android.text.Editable
import android.view.ViewGroup
import androidx.activity.result.i_2
import androidx.appcompat.widget.r1_2
import androidx.fragment.app.Fragment
import blocks.CalloutBinding
import com.minetec.unrealnotepad.R
import databinding.TodoBinding
import listeners.BlockCallbacks
import listeners.ItemCallbacks
import listeners.KeyboardVisibilityEventListener
import app.util2.CharUtils
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.data.Backups
import app.data.FNotes
import layouts.LayoutBinding
import listeners.BlockSelectionListener
import listeners.EditorActionListener
import listeners.NoteEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import listeners.MediaCallbacks
import listeners.NoteCallbacks
import app.data.MoveToData
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import checks.Preconditions
import com.google.android.exoplayer2.A_2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.b0_2
import com.google.android.exoplayer2.p_2
import com.google.android.exoplayer2.ui.PlayerControlView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.SelectionListener
import logging.logMove
import logging.logText
import utils.getFilePath
import utils.getFileType
import utils.hideView
import utils.isScopedStorage
import utils.setSelectionState
import utils.setupDrag
import utils.showKeyboard
import actions.NoteItemActions
import com.minetec.unrealnotepad.database.model.MediaTAG
import com.minetec.unrealnotepad.database.model.NoteData
import com.minetec.unrealnotepad.database.model.NoteItem
import com.minetec.unrealnotepad.database.model.NoteOption
import databinding.EditorItemBinding
import app.layout.binding.FileBlockBinding
import listbinding.ListItemBinding
import listeners.DraftListener
import listeners.SaveListener
import mediabinding.MediaItemBinding
import actions.Action
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.core.content.ContextCompat
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.databinding.ActionModeColorsBinding
import com.minetec.unrealnotepad.fragment.CreateNoteMoreOptionsFragment
import com.minetec.unrealnotepad.helpers.others.AnalyticsHelper
import com.minetec.unrealnotepad.helpers.others.Shared
import app.data.RecentData
import app.data.UnsplashPhoto
import defaults.NoteBgCallbacks
import android.provider.Settings
import callbacks.BlockPickerCallbacks
import callbacks.NoteBlockListener
import callbacks.NoteMenuListener
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.fragment.createNote.ChangeBlocksFragment
import com.minetec.unrealnotepad.fragment.createNote.ChooseColorFragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteAddBlocksFragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav1Fragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav2Fragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav3Fragment
import com.google.gson.JsonArray
import app.layout.binding.TwoTextRowBinding
import listeners.EditorEventListener
import org.json.JSONObject

class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener, EditorCallback,
    NoteEditorListener, BlockPickerCallbacks, EditorListener, BlockListener, BlockActionListener,
    KeyboardVisibilityEventListener, ItemCallbacks, BlockCallbacks, EditorActionListener, BlockSelectionListener,
    NoteEventListener, NoteCallbacks, MediaCallbacks, SelectionListener, SaveListener, DraftListener,
    NoteOptionsListener, ItemSelectionListener, MenuOptionListener, EditorEventListener, NoteMenuListener,
    NoteBlockListener {
    // ---- from CreateNoteActivity.kt








    // === Helper function for adding items ===
    // ---- from CreateNoteActivity.2.kt


    val resultLauncher: i_2
    val extraResultLauncher: i_2

    override fun updateToolbarForMode(isFocusMode: Boolean) {
        binding.apply {
            // 2 is the panel mode used while editing and 1 the mode used otherwise; the value is
            // passed to showPanelFragment.
            val nextMode: Int = if (isFocusMode) {
                ViewUtils.hide(toolbarOption)
                ViewUtils.show(doneNote)
                2
            } else {
                // Leaving focus mode saves the note first, then hands focus to the panel so the
                // editor gives it up before the toolbar comes back.
                saveNote()
                binding.panel.requestFocus()
                ViewUtils.hide(doneNote)
                ViewUtils.show(toolbarOption)
                1
            }
            showPanelFragment(nextMode)
        }
    }

    fun showFragment(fragment: Fragment, tag: String) {
        ViewUtils.replaceFragment(supportFragmentManager, binding.frame.id, fragment, tag)
    }

    override fun onListUpdated(list: List<BlockOrder>) {
        CharUtils.logList(list)
    }


    fun handleBackspaceForType(layout: ConstraintLayout, type: Int) {
        // The type codes 0..5 select the binding for each block layout. Any other code is ignored.
        val blockBinding = when (type) {
            0 -> BlockSelectionBinding.bind(layout)
            1 -> BlockSelectionBinding.bindTextBlock(layout)
            2 -> BlockSelectionBinding.bindSubtitleBlock(layout)
            3 -> BlockSelectionBinding.bindHeadingBlock(layout)
            4 -> BlockSelectionBinding.bindSubheaderBlock(layout)
            5 -> BlockSelectionBinding.bindCaptionBlock(layout)
            else -> return
        }

        val editNode = blockBinding.unRichEditorItem
        handleEditorBackspace(layout, editNode)

    }

    fun handleEditorBackspace(currentLayout: ConstraintLayout, editNode: UnRichEditor) {
        val editableText = editNode.text
        // Case 1: Current editor is empty -> remove it, passing the previous block's editor
        if (editableText.isNullOrBlank()) {
            val previous = previousSibling(currentLayout)
            // Each tag picks the binding that matches the previous block's layout. A sibling with
            // an unknown tag, or none at all, ends the handler and leaves the empty editor in
            // place.
            val prevEditor: UnRichEditor = when (previous) {
                is ConstraintLayout if previous.tag == viewModel.editorTag ->
                    BlockSelectionBinding.bind(previous).unRichEditorItem

                is ConstraintLayout if previous.tag == TEXT_BLOCK ->
                    BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem

                is ConstraintLayout if previous.tag == SUBTITLE_BLOCK ->
                    BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem

                is ConstraintLayout if previous.tag == HEADING_BLOCK ->
                    BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem

                is ConstraintLayout if previous.tag == SUBHEADER_BLOCK ->
                    BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem

                is ConstraintLayout if previous.tag == CAPTION_BLOCK ->
                    BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem

                is ConstraintLayout if previous.tag == viewModel.checkboxTag -> {
                    // checkbox previous
                    BlockViewHolder.bindCheckbox(previous).checkboxEditText as UnRichEditor
                }

                is LinearLayout if previous.tag == viewModel.bulletTag -> {
                    // bullet previous
                    BlockViewHolder.bindBullet(previous).createNoteBulletText as UnRichEditor
                }

                is LinearLayout if previous.tag == viewModel.numberedTag -> {
                    // numbered previous
                    BlockViewHolder.bindNumbered(previous).createNoteNumberedText as UnRichEditor
                }

                is ConstraintLayout if previous.tag == viewModel.calloutTag -> {
                    // callout previous
                    CalloutBinding.bind(previous).deletingCursor as UnRichEditor
                }

                is ConstraintLayout if previous.tag == viewModel.voiceNoteTag -> {
                    // voice note previous
                    r1_2.a(previous).e_2 as UnRichEditor
                }

                is ConstraintLayout if previous.tag == viewModel.todoTag -> {
                    // todo previous
                    TodoBinding.bind(previous).deletingCursor as UnRichEditor
                }

                else -> return
            }

            // The empty editor is removed and the previous block's editor is passed on, so it can
            // take the focus.
            removeEmptyEditorItem(currentLayout, prevEditor)

        }
        // Case 2: Non-empty -> if cursor at start, merge content into the previous text editor
        // or move focus to the cursor holder of a non-text block
        else {
            // Backspace only merges when the cursor sits at position 0; anywhere else the editor
            // handles the key as a normal character delete.
            if (editNode.selectionStart == 0 && editableText.toString().isNotBlank()) {
                val previous = previousSibling(currentLayout)
                val prevEditor: UnRichEditor = when (previous) {
                    is ConstraintLayout if previous.tag == viewModel.editorTag -> BlockSelectionBinding.bind(previous).unRichEditorItem
                    is ConstraintLayout if previous.tag == TEXT_BLOCK -> BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem
                    is ConstraintLayout if previous.tag == SUBTITLE_BLOCK -> BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem
                    is ConstraintLayout if previous.tag == HEADING_BLOCK -> BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem
                    is ConstraintLayout if previous.tag == SUBHEADER_BLOCK -> BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem
                    is ConstraintLayout if previous.tag == CAPTION_BLOCK -> BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem
                    is ConstraintLayout if (previous.tag == viewModel.checkboxTag) -> BlockViewHolder.bindCheckbox(previous).checkboxEditText as UnRichEditor
                    is LinearLayout if (previous.tag == viewModel.bulletTag) -> BlockViewHolder.bindBullet(previous).createNoteBulletText as UnRichEditor
                    is LinearLayout if (previous.tag == viewModel.numberedTag) -> BlockViewHolder.bindNumbered(previous).createNoteNumberedText as UnRichEditor
                    is ConstraintLayout if previous.tag == viewModel.calloutTag -> {
                        ViewUtils.focusView(CalloutBinding.bind(previous).deletingCursor as UnRichEditor)
                        return
                    }
                    is ConstraintLayout if previous.tag == viewModel.voiceNoteTag -> {
                        ViewUtils.focusView(r1_2.a(previous).e_2 as UnRichEditor)
                        return
                    }
                    is ConstraintLayout if previous.tag == viewModel.todoTag -> {
                        ViewUtils.focusView(TodoBinding.bind(previous).deletingCursor as UnRichEditor)
                        return
                    }
                    else -> return
                }

                // The cast is safe here because every branch that reaches this point matched a
                // ConstraintLayout or LinearLayout for previous.
                appendEditableText(currentLayout, previous as ViewGroup, editableText, prevEditor)
            }
        }
    }

    fun handleEnterForType(
        layout: ConstraintLayout,
        cursor: Int,
        before: String,
        after: Editable,
        type: Int
    ) {
        val blockBinding = when (type) {
            1 -> BlockSelectionBinding.bindTextBlock(layout)
            2 -> BlockSelectionBinding.bindSubtitleBlock(layout)
            3 -> BlockSelectionBinding.bindHeadingBlock(layout)
            4 -> BlockSelectionBinding.bindSubheaderBlock(layout)
            5 -> BlockSelectionBinding.bindCaptionBlock(layout)
            else -> return
        }
        val editNode = blockBinding.unRichEditorItem
        // indexOfChild returns -1 if layout is not in dragList, which gives an insert index of 0.
        val indexInDrag = binding.dragList.indexOfChild(layout)
        // The new block is placed directly below the block where Enter was pressed.
        val baseInsertIndex = indexInDrag + 1

        handleEnterInEditor(editNode, cursor, before, after, baseInsertIndex, type)

    }

    fun handleEnterInEditor(
        editNode: UnRichEditor,
        cursor: Int,
        before: String,
        after: Editable,
        baseInsertIndex: Int,
        type: Int
    ) {
        // Flag the editor while the new block is inserted
        editNode.loadingHtml = true

        // A blank remainder means Enter was pressed at the end of the text, so only an empty block
        // of the same type is added, using flag 864 instead of 832.
        if (!after.isBlank()) {
            // For an empty remainder length - 1 would be -1; it is clamped to 0 so the when below
            // still has a valid index to compare.
            var last = after.length - 1
            if (last < 0) last = 0
            when (cursor) {
                0 -> {
                    addItem(baseInsertIndex, type, 0, 832, this, before, true, true, true, true, false, false)
                }
                // When the cursor equals the last index, a plain editor block goes in right after
                // this one instead of a block of the same type. For "abc" the last index is 2, so
                // cursor 2 lands here.
                last -> {
                    addEditorItem(
                        this,
                        isFromPosition = true,
                        baseInsertIndex,
                        put = false,
                        "",
                        false,
                        true
                    )
                }
                else -> {
                    // Cursor 0 and cursor last were matched earlier, so this range only admits
                    // positions strictly inside the text. A negative cursor, or one past last,
                    // adds nothing.
                    if (cursor in 0..(last)) {
                        addItem(baseInsertIndex, type, 0, 832, this, before, true, true, true, true, false, false)
                    }
                }

            }

        } else {
            addItem(baseInsertIndex, type, 0, 864, this, "", true, false, true, false, false, false)
        }
        editNode.loadingHtml = false
    }

    override fun onStateChanged(state: Boolean) {}
    // ---- from CreateNoteActivity.3.kt


    /**
     * The camera opens only when every requested permission is granted. If any one is denied,
     * nothing happens.
     */
    val filePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.all { it.value }) openCamera()
        }

    fun onBottomSheetOption(option: Int, sheetTitle: String) {
        // Two sheets share this callback and are told apart by their title string. Option numbers
        // mean different things in each sheet.
        if (sheetTitle == getString(2131886088)) {
            when (option) {
                1 -> {
                    requestMediaPermissions()
                }
                2 -> {
                    // The permission is requested before the picker opens. Opening does not wait
                    // for the result.
                    viewModel.requestPermission(PermissionFor.IMAGE)
                    openMediaPicker()
                }
                3 -> {
                    viewModel.requestPermission(PermissionFor.VIDEO)
                    openMediaPicker()
                }
            }
            return
        }

        // Any other sheet title is ignored.
        if (sheetTitle != getString(2131886117)) return

        when (option) {
            1 -> { // duplicate
                // The note is saved first so that the copy picks up the latest edits. Setting id
                // to 0 before insert makes the copy get a new row instead of overwriting the
                // original.
                saveNote()
                val model = viewModel
                val note: Note? = model.currentNote
                if (note != null) {
                    // The current note object itself is changed and reinserted. The activity
                    // finishes right after the insert, so the edited object is never shown again
                    // here.
                    note.id = 0L
                    val date = SimpleDateFormat(model.getResourceString(2131886323), Locale.getDefault())
                        .format(Date())
                    val time = SimpleDateFormat(model.getResourceString(2131886773), Locale.getDefault())
                        .format(Date())
                    note.date = date
                    note.time = time
                    val now = ViewUtils.getCurrentDateTime()
                    note.modifiedTime = now
                    note.lastSeen = now
                    model.insertNote(note) { finish() }
                }
            }
            2 -> { // lock
                // The prompt text depends on the current lock state. The toggle runs only on
                // confirm, and the note is saved afterwards so the new state is persisted.
                val msg = getString(if (viewModel.isLocked) 2131886144 else 2131886509)
                showConfirmDialog(
                    msg,
                    { viewModel.isLocked = !viewModel.isLocked },
                    {},
                    { saveNote() }
                )
            }
            3 -> { // archive
                val title = getString(if (viewModel.isArchived) 2131886791 else 2131886231)
                val msg = getString(if (viewModel.isArchived) 2131886790 else 2131886230)
                val confirmMsg = getString(2131886153)
                val cancelMsg = getString(2131886112)
                // The archive flag is flipped only when the user confirms. The activity then
                // closes, because an archived or unarchived note leaves the current list.
                showBottomSheet(
                    this,
                    title,
                    msg,
                    confirmMsg,
                    cancelMsg,
                    autoDismiss = true
                ) {
                    viewModel.isArchived = !viewModel.isArchived
                    finish()
                }
            }
            4 -> { // pin/unpin
                viewModel.isPinned = !viewModel.isPinned
                android.support.v4.media.session.d.y(
                    this,
                    if (viewModel.isPinned) 2131886114 else 2131886118,
                    "getString(...)",
                    this
                )
            }
            5 -> { // move to folder
                val modalSheet = MoveToFolderFragment()
                modalSheet.listener = this
                modalSheet.show(supportFragmentManager, "Move")
            }
            6 -> { // stats
                val dialogView = layoutInflater.inflate(2131558677, null, false)
                var missingId = 2131362124
                val closeText = ViewUtils.findChildViewById<TextView>(dialogView, 2131362124)
                if (closeText != null) {
                    missingId = 2131362349
                    if (ViewUtils.findChildViewById<Guideline>(dialogView, 2131362349) != null) {
                        missingId = 2131362703
                        if (ViewUtils.findChildViewById<View>(dialogView, 2131362703) != null) {
                            missingId = 2131362704
                            if (ViewUtils.findChildViewById<View>(dialogView, 2131362704) != null) {
                                missingId = 2131362981
                                if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362981) != null) {
                                    missingId = 2131362982
                                    if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362982) != null) {
                                        missingId = 2131362983
                                        val nonWhitespaceText =
                                            ViewUtils.findChildViewById<TextView>(dialogView, 2131362983)
                                        if (nonWhitespaceText != null) {
                                            missingId = 2131362984
                                            val charactersText =
                                                ViewUtils.findChildViewById<TextView>(dialogView, 2131362984)
                                            if (charactersText != null) {
                                                missingId = 2131362985
                                                if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362985) != null) {
                                                    missingId = 2131362986
                                                    val wordsText =
                                                        ViewUtils.findChildViewById<TextView>(dialogView, 2131362986)
                                                    if (wordsText != null) {
                                                        missingId = 2131362987
                                                        if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362987) != null) {
                                                            // Each lookup above records the id it is about to
                                                            // check in missingId. If any required child is
                                                            // absent, the chain falls through to the throw
                                                            // below, and the message names the first missing
                                                            // view.
                                                            val binding = LayoutBinding(
                                                                dialogView as ConstraintLayout,
                                                                closeText,
                                                                nonWhitespaceText,
                                                                charactersText,
                                                                wordsText
                                                            )
                                                            // Counts words, characters and non-whitespace characters of all text blocks
                                                            var words = 0
                                                            var characters = 0
                                                            var nonWhite = 0
                                                            // Only text, checkbox, bullet and numbered blocks
                                                            // add to the totals. Children with any other tag,
                                                            // such as media, are skipped. An empty body leaves
                                                            // all three counts at 0.
                                                            if (this.binding.createNoteBodyParent.childCount > 0) {
                                                                val bodyParent: ViewGroup = this.binding.createNoteBodyParent
                                                                for (childView in bodyParent.children) {
                                                                    when {
                                                                        childView is ConstraintLayout && childView.tag == viewModel.textBlockTag -> {
                                                                            val blockBinding = BlockSelectionBinding.bind(childView)
                                                                            val text = blockBinding.editor.text.toString().trim()
                                                                            if (text.isBlank()) continue
                                                                            // Splitting the trimmed text on runs of whitespace
                                                                            // counts the words. For example, "a  b\nc" yields 3.
                                                                            // Blank blocks are skipped before this point, so an
                                                                            // empty string never adds a phantom word of count 1.
                                                                            words += Regex("\\s+").split(text).size
                                                                            // Characters are counted after trimming, so leading
                                                                            // and trailing whitespace is excluded, but spaces
                                                                            // between words are included. For example, " ab c "
                                                                            // counts 4 characters, of which 3 are
                                                                            // non-whitespace.
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        childView is ConstraintLayout && childView.tag == viewModel.checkboxBlockTag -> {
                                                                            val blockBinding = LayoutBinding.bindCheckbox(childView)
                                                                            val text =
                                                                                (blockBinding.first as UnRichEditor).text.toString().trim()
                                                                            if (text.isBlank()) continue
                                                                            words += Regex("\\s+").split(text).size
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        childView is LinearLayout && childView.tag == viewModel.bulletBlockTag -> {
                                                                            val blockBinding = LayoutBinding.bindBullet(childView)
                                                                            val text = (blockBinding.third as UnRichEditor).text.toString()
                                                                                .trim()
                                                                            if (text.isBlank()) continue
                                                                            words += Regex("\\s+").split(text).size
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        childView is LinearLayout && childView.tag == viewModel.numberedBlockTag -> {
                                                                            val blockBinding = LayoutBinding.bindNumbered(childView)
                                                                            val text =
                                                                                (blockBinding.second as UnRichEditor).text.toString().trim()
                                                                            if (text.isBlank()) continue
                                                                            words += Regex("\\s+").split(text).size
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        else -> continue
                                                                    }
                                                                }
                                                            }
                                                            (binding.fifth as TextView).text = words.toString()
                                                            (binding.fourth as TextView).text = characters.toString()
                                                            (binding.third as TextView).text = nonWhite.toString()

                                                            val builder = MaterialAlertDialogBuilder(this, 2131951918)
                                                                .setView(binding.first as ConstraintLayout)
                                                            builder.setOnDismissListener {
                                                                val root = binding.first as View
                                                                (root.parent as ViewGroup?)?.removeView(root)
                                                            }
                                                            val dialog: Dialog = builder.create()
                                                            dialog.setCancelable(true)
                                                            dialog.show()

                                                            (binding.second as TextView).setOnClickListener {
                                                                dialog.dismiss()
                                                            }
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This throw is reached only when one of the required children of the stats layout
                // was not found. When every child is found, the branch returns after showing the
                // dialog.
                throw NullPointerException(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
                )
            }
            7 -> {
                viewModel.isFavorite = !viewModel.isFavorite
                android.support.v4.media.session.d.y(
                    this,
                    if (viewModel.isFavorite) 2131886649 else 2131886651,
                    "getString(...)",
                    this
                )
            }
            8 -> { // set reminder
                kotlin.reflect.w_2.r(this)
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // From Android 12 (API 31, S), exact alarms need the user's special permission.
                // Without it, the reminder picker is not shown and the user is sent to request the
                // permission instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    requestExactAlarmPermission()
                } else {
                    val noteRemind: NoteReminder = viewModel.reminder
                    val fragment = NewReminderFragment()
                    fragment.noteReminder = noteRemind
                    fragment.show(supportFragmentManager, "Reminder")
                }

                // Tracking runs whether or not the permission was granted. It is skipped when
                // there is no tracker or the user has opted out, and a JSON failure is only
                // logged.
                try {
                    val tracker = MixpanelHelper.tracker
                    if (tracker != null && !tracker.hasOptedOut()) {
                        tracker.track("Set Reminder Fragment", null)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            9 -> { // delete
                // The note is deleted only after confirmation, and the activity finishes because
                // the note no longer exists.
                showBottomSheet(
                    this,
                    getString(2131886783),
                    getString(2131886566),
                    getString(2131886563),
                    getString(2131886089),
                    autoDismiss = true
                ) {
                    viewModel.deleteNote()
                    finish()
                }
            }
            10 -> {
                val sheetView = layoutInflater.inflate(2131558664, null, false)
                var missingId = 2131362328
                // Each id is checked in a fixed order, and missingId always holds the last id that
                // was looked up. The exception message therefore reports exactly the view that
                // failed.
                if (ViewUtils.findChildViewById<Guideline>(sheetView, 2131362328) != null) {
                    missingId = 2131362353
                    if (ViewUtils.findChildViewById<View>(sheetView, 2131362353) != null) {
                        missingId = 2131362385
                        val secondOption = ViewUtils.findChildViewById<LinearLayout>(sheetView, 2131362385)
                        if (secondOption != null) {
                            missingId = 2131362704
                            if (ViewUtils.findChildViewById<View>(sheetView, 2131362704) != null) {
                                missingId = 2131362764
                                if (ViewUtils.findChildViewById<TextView>(sheetView, 2131362764) != null) {
                                    missingId = 2131362878
                                    val firstOption = ViewUtils.findChildViewById<LinearLayout>(sheetView, 2131362878)
                                    if (firstOption != null) {
                                        val sheetRoot = sheetView as MaterialCardView
                                        val sheet = BottomSheetDialog(sheetRoot.context, 2131952071)
                                        // The sheet is forced fully expanded when shown, so all
                                        // options are visible without dragging.
                                        sheet.setOnShowListener { shownDialog ->
                                            (shownDialog as BottomSheetDialog).behavior.state =
                                                BottomSheetBehavior.STATE_EXPANDED
                                        }
                                        sheet.setContentView(sheetRoot)
                                        // Both options only dismiss the sheet; no other action is
                                        // attached to them.
                                        firstOption.setOnClickListener { sheet.dismiss() }
                                        secondOption.setOnClickListener { sheet.dismiss() }
                                        sheet.show()
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                // This throw is reached only when a required child of the sheet layout is missing.
                // It names the first id that failed, in the order checked above.
                throw NullPointerException(
                    "Missing required view with ID: " + sheetView.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun onEditorDismissed() {}

    fun requestMediaPermissions() {
        // With scoped storage, write access is not requested. On older storage models,
        // WRITE_EXTERNAL_STORAGE is added as well.
        if (ViewUtils.hasScopedStorage()) {
            filePickerLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
        } else {
            filePickerLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    fun appendEditableText(view: ViewGroup, itemView: ViewGroup, url: Editable, editor: UnRichEditor) {
        // An empty editor only takes focus. Otherwise the text is appended after a space, and the
        // cursor moves to the end.
        if (editor.text.isNullOrBlank()) setLastFocusedView(itemView) else {
            setLastFocusedView(view)
            // loadingHtml is held true around the appends so that change handling keyed on it can
            // tell these edits apart from typing.
            editor.loadingHtml = true
            editor.append(" ")
            editor.append(url)
            // The selection is moved in a post, so it runs after the appended text has been laid
            // out and the final length is known.
            editor.post {
                editor.setSelection(editor.length())
            }
            editor.loadingHtml = false
        }
    }

    override fun onNoteSelected(note: FNotes) {}

    fun createNewBullets(triggerView: View?) {
        val helper = viewModel.noteViewHelper()
        val model = viewModel
        val rootLayout = binding
        val app: Application = application
        val onComplete: () -> Unit = {}
        val onCheckAgainIndex: (Int) -> Unit = {}
        if (triggerView != null) {
            var index = rootLayout.createNoteBodyParent.indexOfChild(triggerView)
            // List-type blocks (checkbox, bullet, numbered) get a new list item right after the
            // trigger block. A text block is handled further below.
            if (!(triggerView is ConstraintLayout && triggerView.tag == model.textBlockTag)) {
                if (triggerView is ConstraintLayout && triggerView.tag == model.checkboxBlockTag) {
                    val editor = LayoutBinding.bindCheckbox(triggerView).first as UnRichEditor
                    helper.addListItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                if (triggerView is LinearLayout && triggerView.tag == model.bulletBlockTag) {
                    val editor = LayoutBinding.bindBullet(triggerView).third as UnRichEditor
                    helper.addListItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                if (triggerView is LinearLayout && triggerView.tag == model.numberedBlockTag) {
                    val editor = LayoutBinding.bindNumbered(triggerView).second as UnRichEditor
                    helper.addListItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                // For an unrecognised block, the target position is the slot after it.
                index++
                onCheckAgainIndex(index)
                return
            }
            val textEditor = BlockSelectionBinding.bind(triggerView).editor
            val text: CharSequence? = textEditor.text
            if (!text.isNullOrEmpty()) {
                val content = textEditor.text.toString()
                // The caller already knows the text is non-empty, so reading the last character
                // cannot go out of range.
                val lastChar = content[content.length - 1].toString()
                // A trailing blank character is dropped before the new block is added
                if (lastChar.isBlank() || lastChar.isEmpty()) {
                    textEditor.setText(content.dropLast(1))
                }
                index++
                onCheckAgainIndex(index)
                return
            }
            // The last-block check must run before removal, because afterwards the trigger view is
            // gone from the parent.
            val isLast = helper.isLastBlock(triggerView, rootLayout)
            // An empty text block is removed rather than kept. The same index then points at the
            // block that followed it.
            helper.removeBlock(rootLayout, triggerView, model, app)
            if (!isLast) {
                onCheckAgainIndex(index)
                return
            }
        }
        // Reached when there is no trigger view, or when the removed empty block was the last one.
        onComplete()
    }

    override fun onBackupSelected(backup: Backups) {}
    // ---- from CreateNoteActivity.4.kt


    val binding by lazy { DetailScreenBinding.inflate(layoutInflater) }
    lateinit var editor: UnRichEditor
    val viewModel by lazy { ViewModelProvider(this)[CreateNoteViewModel::class.java] }
    /**
     * Each NoteNav reads its launcher when it is first used, so the lateinit launchers must be
     * assigned before then.
     */
    private val nav22 by lazy { NoteNav(this, utilities, capturePhotoLauncher) { viewModel } }
    private lateinit var capturePhotoLauncher: ActivityResultLauncher<Uri?>
    private val nav2 by lazy { NoteNav(this, utilities,pickAudioLauncher) { viewModel } }
    private lateinit var pickAudioLauncher: ActivityResultLauncher<Intent>
    /**
     * Registered as a property initializer, so it exists before the activity is started, as the
     * Activity Result API requires.
     */
    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) launchFilePicker()
    }
    val utilities by lazy { AppDirectories(this) }
    private var colorPosition = -1



    private external fun iB(other: String): Int

    /**
     * The first lambda appends a checkbox item at the end of the list, and the second inserts one
     * at the given index.
     */
    fun createNewCheckbox(view: View?) {
        viewModel.noteViewHelper().onCheckboxAction(view, viewModel, binding, application,
            { addCheckboxItem(false, 0) },
            { index -> addCheckboxItem(true, index) })
    }
    override fun focusCheckboxEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusCheckboxEditor(editor, previous)
    }
    override fun focusEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusTextEditor(editor, previous)
    }
    override fun createNewText(view: View?){
        viewModel.noteViewHelper().onTextAction(view, this, this, this)
    }
    /**
     * Only the view model's folder id and name change here; the note is not saved by this call.
     */
    override fun onFolderSelected(folder: MoveToData) {
        viewModel.apply {
            folderId = folder.id
            folderName = folder.name
        }
        ViewUtils.showMessage(this@CreateNoteActivity, this@CreateNoteActivity.getString(R.string.move_to_folder)+" ${folder.name}")
    }
    /**
     * The directory is created on demand. The file name starts with the current millisecond time,
     * and createTempFile adds its own random part, so two calls in the same millisecond still get
     * separate files.
     */
    fun createTempImageFile(): File {
        val dir = utilities.cameraDir
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Generate a unique file name
        val timeStamp = System.currentTimeMillis().toString()
        val file = File.createTempFile(timeStamp, getString(R.string.jpg), dir)
        // The path is kept in the view model so the captured image can be found after the camera
        // returns.
        viewModel.tempPath = file.absolutePath
        return file
    }
    fun createNewNumbered(view: View?) {
        viewModel.noteViewHelper().onNumberedAction(view, viewModel, binding, application,
            { addNumberedItem(false, 0) },
            { index -> addNumberedItem(true, index) },
            { numberView, index -> addNumberedItem(true, index, numberView) })
    }
    fun createNewBullet(view: View?) {
        viewModel.noteViewHelper().onBulletAction(view, this, this, this, this)
    }
    override fun focusNumberedEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusNumberedEditor(editor, previous)
    }
    override fun focusBulletEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusBulletEditor(editor, previous)
    }

    fun removeViewFromList(view: View?) {
        binding.dragList.removeView(view)
    }
    /**
     * Makes the block read-only and locks it in place in the drag list; enableEditor is the
     * reverse and also marks the start icon.
     */
    fun disableEditor(editor: UnRichEditor, group: ViewGroup, textEnd: ImageView, textStart: ImageView) {
        editor.isFocusable = false
        editor.isClickable = false
        ViewUtils.resetViewState(group)
        ViewUtils.hideView(textEnd)
        ViewUtils.hideView(textStart)
        binding.dragList.disableDrag(group, group)
    }
    fun removeGroup(group: ViewGroup, editor: UnRichEditor) {
        removeViewFromList(group)
        ViewUtils.removeView(editor)
    }
    /**
     * Focus is restored in touch mode, while disableEditor clears isFocusable.
     */
    fun enableEditor(editor: UnRichEditor, group: ViewGroup, textEnd: ImageView, textStart: ImageView) {
        editor.apply {
            isFocusableInTouchMode = true
            isClickable = true
        }
        ViewUtils.resetViewState(group)
        ViewUtils.showView(textEnd)
        ViewUtils.showView(textStart)
        ViewUtils.setMarked(textStart)
        binding.dragList.enableDrag(group, group)
    }

    fun removeSelectedEditor(group: ViewGroup) {
        val editor = BlockSelectionBinding.bindEditor(group).editor
        if (editor.isFocused) {
            // Drops the final character of the focused editor and moves the cursor to the new end;
            // an unfocused editor is left as it is.
            editor.setText(editor.text.toString().dropLast(1))
            // The text was just set, so text is non-null here.
            editor.setSelection(editor.text?.length!!)
        }
    }
    override fun onPathSelected(path: String) {
        if (contentView != null) {
            // A pending contentView means the media is inserted right after that block; it is
            // cleared so the next pick goes to the end again.
            addMediaItem(path, true, binding.dragList.indexOfChild(contentView) + 1, false, true)
            contentView = null
        } else {
            addMediaItem(path, false, 0, false, true)
        }
    }
    fun checkStoragePermission() {
        // Above Android 12L (API 32) the picker opens without asking; older versions request
        // READ_EXTERNAL_STORAGE first and open the picker only when it is granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            launchFilePicker()
        } else {
            storagePermissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE")
        }
    }
    /**
     * Backspace handling for a block: a blank block is removed, and text with the cursor at offset
     * 0 is joined to the block above. Text with the cursor elsewhere leaves the list unchanged.
     */
    fun mergeEditorText(group: ViewGroup, editor: UnRichEditor) {
        val text = editor.text
        if (text.isNullOrBlank()) {
            // An empty block is dropped and the previous block's editor takes over
            when (val previous = previousSibling(group)) {
                is ConstraintLayout -> {
                    val mergingEditor = when (previous.tag) {
                        viewModel.textTag -> BlockSelectionBinding.bindEditor(previous).editor
                        "T" -> BlockSelectionBinding.bindTitle(previous).editor
                        "S" -> BlockSelectionBinding.bindSubheader(previous).editor
                        "H" -> BlockSelectionBinding.bindHeading(previous).editor
                        "ST" -> BlockSelectionBinding.bindStrike(previous).editor
                        "CA" -> BlockSelectionBinding.bindCaption(previous).editor
                        viewModel.checkboxTag -> BlockViewHolder.ofCheckbox(previous).primaryView as UnRichEditor
                        else -> null
                    }
                    // When the block above has no known editor tag, the current group is replaced
                    // by a fresh empty text block at the same index, or appended at the end when
                    // it was the last child.
                    mergingEditor?.let { removeGroup(group, it) } ?: run {
                        // The index and last-child check are read before removal, because
                        // removeViewFromList shifts every later child down by one.
                        val index = binding.dragList.indexOfChild(group)
                        val isLastChild = isLastChildView(group)
                        removeViewFromList(group)
                        if (isLastChild) {
                            addEditorItem(false, 0, false, "", false, true)
                        } else {
                            addEditorItem(true, index, false, "", false, true)
                        }
                    }
                }
                is LinearLayout -> {
                    when (previous.tag) {
                        viewModel.bulletTag -> {
                            val editorBullet = BlockViewHolder.ofBullet(previous).bulletEditor as UnRichEditor
                            removeGroup(group, editorBullet)
                        }
                        viewModel.numberedTag -> {
                            val editorNumbered = BlockViewHolder.ofNumbered(previous).numberedEditor as UnRichEditor
                            removeGroup(group, editorNumbered)
                        }
                        else -> {
                            val index = binding.dragList.indexOfChild(group)
                            val isLastChild = isLastChildView(group)
                            removeViewFromList(group)
                            if (isLastChild) {
                                addEditorItem(false, 0, false, "", false, true)
                            } else {
                                addEditorItem(true, index, false, "", false, true)
                            }
                        }
                    }
                }
                else -> {
                    val index = binding.dragList.indexOfChild(group)
                    val isLastChild = isLastChildView(group)
                    removeViewFromList(group)
                    if (isLastChild) {
                        addEditorItem(false, 0, false, "", false, true)
                    } else {
                        addEditorItem(true, index, false, "", false, true)
                    }
                }
            }
        } else if (editor.selectionStart == 0 && !text.toString().isBlank()) {
            // Cursor at the start: the text is moved into the previous block
            when (val previous = previousSibling(group)) {
                is ConstraintLayout -> {
                    val mergingEditor = when (previous.tag) {
                        viewModel.textTag -> BlockSelectionBinding.bindEditor(previous).editor
                        "T" -> BlockSelectionBinding.bindTitle(previous).editor
                        "S" -> BlockSelectionBinding.bindSubheader(previous).editor
                        "H" -> BlockSelectionBinding.bindHeading(previous).editor
                        "ST" -> BlockSelectionBinding.bindStrike(previous).editor
                        "CA" -> BlockSelectionBinding.bindCaption(previous).editor
                        viewModel.checkboxTag -> BlockViewHolder.ofCheckbox(previous).primaryView as UnRichEditor
                        else -> null
                    }
                    // A known editor above receives the whole text of this block through
                    // appendEditableText; otherwise the text is carried into a new text block at
                    // the same index.
                    mergingEditor?.let { appendEditableText(group, previous, text,it) } ?: run {
                        val index = binding.dragList.indexOfChild(group)
                        val isLastChild = isLastChildView(group)
                        removeViewFromList(group)
                        if (isLastChild) {
                            addEditorItem(false, 0, true, text.toString(), false, true)
                        } else {
                            addEditorItem(true, index, true, text.toString(), false, true)
                        }
                    }
                }
                is LinearLayout -> {
                    when (previous.tag) {
                        viewModel.bulletTag -> {
                            val editorBullet = BlockViewHolder.ofBullet(previous).bulletEditor as UnRichEditor
                            appendEditableText(group, previous, text, editorBullet)
                        }
                        viewModel.numberedTag -> {
                            val editorNumbered = BlockViewHolder.ofNumbered(previous).numberedEditor as UnRichEditor
                            appendEditableText(group, previous, text, editorNumbered)
                        }
                        else -> {
                            val index = binding.dragList.indexOfChild(group)
                            val isLastChild = isLastChildView(group)
                            removeViewFromList(group)
                            if (isLastChild) {
                                addEditorItem(false, 0, true, text.toString(), false, true)
                            } else {
                                addEditorItem(true, index, true, text.toString(), false, true)
                            }
                        }
                    }
                }
                else -> {
                    val index = binding.dragList.indexOfChild(group)
                    val isLastChild = isLastChildView(group)
                    removeViewFromList(group)
                    if (isLastChild) {
                        addEditorItem(false, 0, true, text.toString(), false, true)
                    } else {
                        addEditorItem(true, index, true, text.toString(), false, true)
                    }
                }
            }
        }
    }

    override fun onScaleChanged(scale: Float) {}
    override fun onTextSubmitted(text: String){}
    override fun onReset() {}
    override fun onItemsLoaded(items: List<*>){}

    override fun onTextChanged(fdc: FolderDataClass){}
    override fun onFolderClicked(fdc: FolderDataClass, view: View){}
    override fun onCountChanged(newCount: Int){}
    override fun onIndexChanged(newIndex: Int){}
    override fun onPositionChanged(position: Int) {}
    override fun onDismiss(){}

    fun removeCaption() {
        // The caption is merged away only when the block above it is an image.
        previousSibling(viewModel.captionView).takeIf { it is ImageView }
            ?.let {
                viewModel.mergeEditors(viewModel.captionView,
                    CaptionBlock(binding.captionLayout, null), false)
            }
    }

    /**
     * Returns the view itself when it is the first child or is not in the list, since indexOfChild
     * gives 0 or -1 there. Callers therefore see a view of their own type and tag rather than
     * null.
     */
    fun previousSibling(view: View): View {
        return if (binding.dragList.indexOfChild(view) > 0) {
            binding.dragList.getChildAt(binding.dragList.indexOfChild(view) - 1)
        } else {
            view
        }
    }

    fun focusedChild(): View? {
        return binding.dragList.focusedChild
    }

    fun lastChild(): View? {
        return if (binding.dragList.childCount > 0)
            binding.dragList.getChildAt(binding.dragList.childCount - 1) else null
    }

    /**
     * Compares view ids, not identity, so two children sharing an id (for example both View.NO_ID)
     * count as the last child. With an empty list lastChild is null and the result is false.
     */
    fun isLastChildView(view: View): Boolean {
        return view.id == lastChild()?.id
    }
    // ---- from CreateNoteActivity.5.kt

    
    
    
    fun handleEditorChange(
        blockType: Int,
        linear: ViewGroup,
        linearChildPos: Int,
        content: String,
        editable: Editable,
        edittextselect: UnRichEditor,
        position: Int
    ) {
        
        // The loadingHtml flag stays set while blocks are added or removed, and is cleared only
        // after every branch has run.
        edittextselect.loadingHtml = true
        if (!edittextselect.text.isNullOrBlank()) {
            // Clamped at zero, so an empty editable gives 0 rather than -1; with linearChildPos 0
            // that counts as the last position.
            val nextEditTextPos = (editable.length - 1).coerceAtLeast(0)
            // The cursor is at the end of the text (length 5 gives 4), so a fresh empty block of
            // the same kind is created after this one instead of splitting the text.
            if (linearChildPos == nextEditTextPos) {
                when (blockType) {
                    1 -> createNewCheckbox(linear)
                    2 -> createNewBullets(linear)
                    3 -> createNewNumbered(linear)
                }
            } else if (linearChildPos in 0..nextEditTextPos) {
                // One past the current block, so the split-off content lands directly below it in
                // the note body.
                val pos = binding.createNoteBodyParent.indexOfChild(linear) + 1
                when (blockType) {
                    1 -> {
                        addCheckboxItem(
                            this,
                            true,
                            pos,
                            true,
                            content,
                            false,
                            true,
                            true,
                            false,
                            0,
                            false,
                            896
                        )
                    }
                    
                    2 -> {
                        addTextItem(
                            this,
                            true,
                            pos,
                            true,
                            content,
                            true,
                            true,
                            false,
                            0,
                            false,
                            448
                        )
                    }
                    
                    3 -> {
                        val numbered = addNumberedItem(
                            pos,
                            position,
                            0,
                            896,
                            this,
                            content,
                            true,
                            true,
                            true,
                            true,
                            false,
                            false
                        )
                        // addNumberedItem returns an index into the note body; the view at that
                        // index is the numbered item just inserted.
                        val thisnumbered = binding.createNoteBodyParent.getChildAt(numbered)
                        // Renumbering is only needed when another numbered item follows, since the
                        // inserted one shifts the numbers of the items after it.
                        thisnumbered.nextSibling()?.let { nextNumbered ->
                            if (nextNumbered is LinearLayout && nextNumbered.tag == viewModel.numberedTag) {
                                thisnumbered.renumberNumberedTexts(position)
                            }
                        }
                    }
                }
            } else {
                // A position outside 0..nextEditTextPos falls back to appending a new empty block,
                // as at the end of the text.
                when (blockType) {
                    1 -> {
                        createNewCheckbox(linear)
                    }
                    
                    2 -> {
                        createNewBullets(linear)
                    }
                    
                    3 -> {
                        createNewNumbered(linear)
                    }
                }
            }
        } else {
            // Index and last-child state are read before removeBlock, because removing the block
            // changes both.
            val pos = binding.createNoteBodyParent.indexOfChild(linear)
            val isLastChild = linear.isLastChild()
            linear.removeBlock()
            // An empty list block is turned back into a plain editor at the same place; when it
            // was the last child the editor is appended rather than inserted at index 0.
            addEditorItem(
                this,
                !isLastChild,
                if (isLastChild) 0 else pos,
                false,
                "",
                false,
                true,
                false,
                false,
                0,
                false,
                960
            )
        }
        edittextselect.loadingHtml = false
    }
    
    override fun onTextAction(text: String, isStyled: Boolean) {
        text.logText()
    }
    
    override fun onEditorEvent(event: Int) = Unit
    
    fun handleEmptyEditor(position: Int, parentView: ConstraintLayout, editText: UnRichEditor, path: String) {
        // Nothing is done unless the editor is blank; a non-empty block keeps its file and its
        // place.
        if (editText.text.isNullOrBlank()) {
            val previousView = parentView.previousSibling()
            // The editor of the block above is looked up by its view class and tag, so focus can
            // move into it; this local name shadows the editText parameter.
            val editText: UnRichEditor? = when {
                previousView is ConstraintLayout && previousView.tag == viewModel.textTag -> BlockSelectionBinding.bindBody(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "T" -> BlockSelectionBinding.bindTitle(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "S" -> BlockSelectionBinding.bindSubtitle(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "H" -> BlockSelectionBinding.bindHeader(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "ST" -> BlockSelectionBinding.bindSubheader(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "CA" -> BlockSelectionBinding.bindCaption(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == viewModel.checkboxTag -> BlockViewHolder.bindCheckbox(previousView).checkboxEditText as UnRichEditor
                previousView is LinearLayout && previousView.tag == viewModel.bulletTag -> BlockViewHolder.bindBullet(previousView).createNoteBulletText as UnRichEditor
                previousView is LinearLayout && previousView.tag == viewModel.numberedTag -> BlockViewHolder.bindNumbered(previousView).createNoteNumberedText as UnRichEditor
                else -> {
                    // When no editable block lies above, the blank block is swapped for a plain
                    // empty editor and no editor is attached, because this branch yields null.
                    val pos = binding.createNoteBodyParent.indexOfChild(parentView)
                    val isLastChild = parentView.isLastChild()
                    parentView.removeBlock()
                    addEditorItem(
                        this,
                        !isLastChild,
                        if (isLastChild) 0 else pos,
                        false,
                        "",
                        false,
                        true,
                        false,
                        false,
                        0,
                        false,
                        960
                    )
                    null
                }
            }
            if (editText != null) attachEditor(parentView, editText)
            
            // Positions 2 and 3 hand the file at path to the view model tagged as a voice note or
            // as a file.
            when (position) {
                2 -> viewModel.attachFile(File(path), viewModel.voiceTag)
                3 -> viewModel.attachFile(File(path), viewModel.fileTag)
            }
            
            // Position 1 deletes the media file; under scoped storage the camera root is passed as
            // an empty string instead of the camera directory.
            if (position == 1) {
                (application as AppClass).deleteMediaFile(
                    file = File(path),
                    cameraRoot = if (isScopedStorage()) "" else appDirectories.cameraDir.absolutePath
                )
            }
        }
    }
    
    override fun onEditorClosed() {
    
    }
    
    fun handleEnterKey(parentView: ConstraintLayout, editText: UnRichEditor) {
        // The new editor goes directly below the current block.
        val pos = binding.createNoteBodyParent.indexOfChild(parentView) + 1
        when {
            editText.text.isNullOrEmpty() -> addEditorItem(this, true, pos, false, "",
                false, true, false, false, 0, false, 960)
            else -> {
                // With text present, that text moves into the new block below and the current
                // editor is cleared, so the text moves down one block instead of being copied.
                addEditorItem(this, true, pos, true, editText.text.toString(), false,
                    true, false, false, 0, false, 960)
                editText.setText("")
            }
        }

    }
    
    fun moveFiles(
        uri: Uri,
        moveToDataFile: (String) -> Unit,
    ) {
        val displayName = viewModel.resolveFileName(contentResolver, uri)
        
        if (isScopedStorage()) {
            // The destination folder comes from the file type of the resolved path; an unknown
            // type or an unresolvable path lands in the docs folder.
            val destinationDir = when(getFilePath(this,uri)?.getFileType()) {
                1 -> appDirectories.pdfDir
                2 -> appDirectories.docsDir
                3 -> appDirectories.xlsDir
                4 -> appDirectories.pptDir
                5 -> appDirectories.zipDir
                else -> appDirectories.docsDir
            }
            
            if (!destinationDir.exists()) destinationDir.mkdirs()
            // Only the last path segment of the display name is kept, so any separators in it
            // cannot point outside the destination folder.
            val destinationFile = File(destinationDir,File(displayName).name)
            
            viewModel.copyFile( uri, destinationFile, destinationFile.moveFilesCallback(moveToDataFile,this))
        }
        else {
            // A substring test, so any name containing one of these extensions anywhere, not only
            // at the end, is accepted.
            val isValidFile = displayName.contains("pdf") || displayName.contains("doc") || displayName.contains("docx") ||
                displayName.contains("xls") || displayName.contains("xlsx") || displayName.contains("ppt") || displayName.contains("pptx") ||
                displayName.contains("zip") || displayName.contains("rar")
            if (isValidFile) {
                moveToDataFile(displayName)
            }
            else android.support.v4.media.session.d.y(this, 2131886145, "getString(...)", this)
        }
    }
    
    override fun finish() {
        // The result is set before any cleanup, so callers always receive RESULT_OK, whether or
        // not the empty note is dropped.
        setResult(RESULT_OK)
        with(viewModel.noteViewHelper) {
            val finishAction = CommonActions.finishAction(this@CreateNoteActivity)
            
            // a note without title and with at most one empty block runs the finish action
            if (binding.input.text.isBlank()) {
                val parent = binding.createNoteBodyParent
                // A body with more than one block is never treated as empty, even when every block
                // is blank.
                if (parent.childCount <= 1) {
                    if (parent.childCount != 0) {
                        val child = parent.getChildAt(0)
                        when {
                            child is ConstraintLayout && child.tag == viewModel.textTag ->
                                if (BlockSelectionBinding.bindBody(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == viewModel.checkboxTag ->
                                if ((BlockViewHolder.bindCheckbox(child).checkboxEditText as UnRichEditor).text.isNullOrBlank()) finishAction()
                            child is LinearLayout && child.tag == viewModel.bulletTag ->
                                if ((BlockViewHolder.bindBullet(child).createNoteBulletText as UnRichEditor).text.isNullOrBlank()) finishAction()
                            child is LinearLayout && child.tag == viewModel.numberedTag ->
                                if ((BlockViewHolder.bindNumbered(child).createNoteNumberedText as UnRichEditor).text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "T" ->
                                if (BlockSelectionBinding.bindTitle(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "S" ->
                                if (BlockSelectionBinding.bindSubtitle(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "H" ->
                                if (BlockSelectionBinding.bindHeader(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "ST" ->
                                if (BlockSelectionBinding.bindSubheader(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "CA" ->
                                if (BlockSelectionBinding.bindCaption(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                        }
                    } else {
                        // With no blocks at all, an untitled note always runs the finish action.
                        finishAction()
                    }
                }
            }

            // Every voice note player is stopped and released before the activity finishes, so no
            // audio keeps playing afterwards.
            if (binding.createNoteBodyParent.childCount > 0) binding.createNoteBodyParent.children.forEach {
                if (it is ConstraintLayout && it.tag == viewModel.voiceTag) {
                    val player: Player? = (r1_2.a(it).g as PlayerControlView).player
                    if (player != null) {
                        val exoPlayer = player as A_2
                        exoPlayer.i0(false)
                        exoPlayer.d0()
                    }
                }
            }
            
            // super.finish runs last, after the empty-note check and the player cleanup.
            super.finish()
        }
    }
    
    fun moveImage(
        uri: Uri,
        isCover: Boolean,
        moveToDataFile: (String) -> Unit
    ) {
        val displayName = viewModel.resolveFileName(contentResolver, uri)
        
        if (isScopedStorage()) {
            // Cover images and ordinary pictures are kept in separate folders.
            val destinationDir: File? = when {
                isCover -> appDirectories.coverDir
                else -> appDirectories.picturesDir
            }
            
            if (destinationDir != null && !destinationDir.exists()) destinationDir.mkdirs()
            
            // A blank display name is skipped silently, because no usable file name could be built
            // from it.
            if (displayName.isNotBlank()) {
                val destinationFile = File(destinationDir,File(displayName).name)
                
                viewModel.copyFile(
                    inputUri = uri,
                    outputFile = destinationFile,
                    callback = destinationFile.moveImageCallback(moveToDataFile,this)
                )
            }
        }
        else if(displayName.isNotBlank()) {
            val validFormats = arrayOf(
                getString(2131886109),
                getString(2131886108),
                getString(2131886127),
                getString(2131886101),
            )
            // Matching is a substring test against the format strings, not a check of the
            // extension.
            val isValidImage = validFormats.any { displayName.contains(it) }
            if (isValidImage) {
                if (isCover) {
                    // Moving a cover image runs on the IO dispatcher, tied to the activity
                    // lifecycle; other images go straight to the callback on the calling thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        moveImageInScope(displayName,this@CreateNoteActivity,moveToDataFile)
                    }
                }
                else {
                    moveToDataFile(displayName)
                }
            }
            else android.support.v4.media.session.d.y(this, 2131886145, "getString(...)", this)
            
        }
    }
    
    override fun onNoteViewHelperUpdated(value: MoveToData) {
        value.logMove()
    }
    
    fun addVoiceNoteItem(
        addToParent: Boolean, position: Int, voiceTitle: String, audioPath: String,
        focus: Boolean, readOnly: Boolean
    ) {
        val itemView = layoutInflater.inflate(2131558676, binding.createNoteBodyParent, false)
        // A generated id gives each inflated voice block a distinct view id, even though they
        // share one layout.
        itemView.id = View.generateViewId()
        val holder = r1_2.a(itemView)
        if (voiceTitle.isNotBlank()) {
            (holder.c as TextView).apply {
                text = voiceTitle
                hideView()
            }
        }
        // The authority is the package name followed by a suffix string; it must match the
        // authority under which the FileProvider is declared, or getUriForFile throws.
        val audioUri = FileProvider.getUriForFile(
            this,
            "com.minetec.unrealnotepad" + getString(2131886685), File(audioPath)
        )
        
        // the builder may only be used once
        val builder = p_2(this)
        // checkState throws if the flag is already set, so each voice note builds its own player
        // from a fresh builder.
        Preconditions.checkState(!builder.t)
        builder.t = true
        val player = A_2(builder)
        val playerView = holder.g as PlayerControlView
        playerView.player = player
        playerView.tag = audioPath
        player.u(b0_2.a(audioUri))
        // The player is prepared with playback off, so adding a voice note never starts audio on
        // its own.
        player.i0(false)
        val drag = holder.a as ImageView
        val playerPlayClick = holder.b as View
        val viewParent = holder.f as ConstraintLayout
        val selected = holder.d_2 as ImageView
        val editText = holder.e_2 as UnRichEditor
        
        // In read-only mode the title cannot be edited and the play, drag and select controls are
        // hidden.
        if (readOnly) {
            editText.apply {
                isFocusable = false
                isClickable = false
            }
            playerPlayClick.hideView()
            drag.hideView()
            selected.hideView()
            
            viewModel.playerMap[viewParent] = viewModel.noteViewHelper.buildNoteBody( viewParent, binding, viewModel)
            selected.setSelectionState(viewModel.dragState)
        }
        
        // one click handler is shared by the views of the voice note
        val clickListener = ActionClickListener(6, this, holder)
        viewParent.setOnClickListener(clickListener)
        editText.setOnClickListener(clickListener)
        playerPlayClick.setOnClickListener(clickListener)
        selected.setOnClickListener(clickListener)
        
        with(binding.createNoteBodyParent) {
            // With addToParent the block is inserted at position; otherwise it is appended to the
            // end.
            if (addToParent) addView(itemView, position) else addView(itemView)
            // If we are adding top block and previous view is default empty edittext then remove in child view
            val prevPos = indexOfChild(itemView) - 1
            // Only the block at index 0 is checked, so a blank first text block is removed when
            // the voice note lands just below it.
            if (prevPos == 0) (getChildAt(prevPos)).apply {
                if (this is ConstraintLayout && tag == viewModel.textTag) {
                    if (BlockSelectionBinding.bindBody(this).unRichEditorItem.text.isNullOrBlank()) removeView(this)
                }
            }
            
        }
        
        setupDrag(viewModel.dragState, drag, selected)
        editText.apply {
            setFocusChangeListener(focusChangeListener)
            setOnEnterKeyListener(this@CreateNoteActivity)
            addTextChangedListener(BlockTextWatcher(this@CreateNoteActivity, itemView, holder, 0))
        }
        
        // Focus and the keyboard are requested only after the view is attached and its listeners
        // are set.
        if (focus) {
            editText.requestFocus()
            showKeyboard(this, editText)
        }
    }
    
    // ---- from CreateNoteActivity.6.kt


    override fun onNoteOptionSelected(option: NoteOption) {}

    override fun onPickerDismissed() {}

    override fun onNoteItemClicked(item: NoteItem, view: View) {
        NoteItemActions.handleClick(item, view)
    }

    fun onBackspace() {
        val current = findFocusedBlock() ?: return

        when {

            // The six editor kinds differ only in the type index passed, 0 to 5, in this order;
            // the index must match what handleBackspaceForType expects for each tag.
            current is ConstraintLayout && current.tag == viewModel.headerTag ->
                handleBackspaceForType(current, 0)

            current is ConstraintLayout && current.tag == "T" ->
                handleBackspaceForType(current, 1)

            current is ConstraintLayout && current.tag == "S" ->
                handleBackspaceForType(current, 2)

            current is ConstraintLayout && current.tag == "H" ->
                handleBackspaceForType(current, 3)

            current is ConstraintLayout && current.tag == "ST" ->
                handleBackspaceForType(current, 4)

            current is ConstraintLayout && current.tag == "CA" ->
                handleBackspaceForType(current, 5)

            current is ConstraintLayout && current.tag == viewModel.checkboxTag -> {
                val checkboxEditor = ListItemBinding.bindCheckbox(current).primaryView as UnRichEditor
                handleListItemBackspace(current, checkboxEditor)
            }

            current is LinearLayout && current.tag == viewModel.bulletTag -> {
                val bulletEditor = ListItemBinding.bindBullet(current).bulletEditor as UnRichEditor
                handleListItemBackspace(current, bulletEditor)
            }

            current is LinearLayout && current.tag == viewModel.numberedTag -> {
                val numberedBinding = ListItemBinding.bindNumbered(current)
                val numberedEditor = numberedBinding.numberedEditor as UnRichEditor
                val text = numberedEditor.text
                val numberView = numberedBinding.primaryView as TextView
                if (text != null && !text.isBlank()) {
                    // Cursor at the start of a non-empty item: merge its text into the previous block
                    if (numberedEditor.selectionStart == 0 && !text.toString().isBlank()) {
                        val previous = previousSibling(current)
                        val targetEditor: UnRichEditor = when {
                            previous is ConstraintLayout && previous.tag == viewModel.headerTag ->
                                EditorItemBinding.bindHeader(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "T" ->
                                EditorItemBinding.bindText(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "S" ->
                                EditorItemBinding.bindSubtext(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "H" ->
                                EditorItemBinding.bindHeading(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "ST" ->
                                EditorItemBinding.bindSubtitle(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "CA" ->
                                EditorItemBinding.bindCallout(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == viewModel.checkboxTag ->
                                ListItemBinding.bindCheckbox(previous).primaryView as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.bulletTag ->
                                ListItemBinding.bindBullet(previous).bulletEditor as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                                val previousBinding = ListItemBinding.bindNumbered(previous)
                                val previousEditor = previousBinding.numberedEditor as UnRichEditor
                                val previousText = previousEditor.text
                                if (previousText != null && !previousText.isBlank()) {
                                    removeBlock(current)
                                    val previousNumber = (previousBinding.primaryView as TextView).text
                                    // After the current item is removed, numbering restarts from
                                    // the previous item's own number so later items close the gap.
                                    // A number that will not parse is handled by parseIntSafe.
                                    renumberFrom(previous, ViewUtils.parseIntSafe(previousNumber.trim().toString()))
                                    // The watcher is muted while the merged text is appended, so
                                    // the two appends are not handled as user typing; it is turned
                                    // back on right after.
                                    previousEditor.suppressTextWatcher = true
                                    previousEditor.append(" ")
                                    previousEditor.append(text)
                                    previousEditor.post {
                                        // The selection is posted so it runs after the appended
                                        // text is laid out; length minus the merged text's length
                                        // puts the cursor at the join point, just after the added
                                        // space.
                                        previousEditor.setSelection(previousEditor.length() - text.length)
                                    }
                                    previousEditor.suppressTextWatcher = false
                                    return
                                }
                                // A blank previous numbered item is dropped instead, and the
                                // current item keeps its text and takes over numbering from its
                                // own number.
                                removeBlock(previous)
                                val currentNumber = numberView.text
                                renumberFrom(current, ViewUtils.parseIntSafe(currentNumber?.trim().toString()))
                                return
                            }

                            else -> {
                                // The index is read before removal, since the block is no longer
                                // in the container afterwards.
                                var position = binding.editorContainer.indexOfChild(current)
                                val isFirst = isFirstBlock(current)
                                removeBlock(current)
                                val remainingText = text.toString()
                                val atPosition: Boolean
                                // When the removed block was first, the replacement text item goes
                                // to the top (position 0) rather than at the old index.
                                if (isFirst) {
                                    atPosition = false
                                    position = 0
                                } else {
                                    atPosition = true
                                }
                                // The item's text is carried into the new plain editor block so
                                // nothing typed is lost.
                                addEditorItem(atPosition, position, true, remainingText, false, true)
                                return
                            }
                        }
                        // Reached only for the non-numbered neighbour kinds; the numbered and
                        // fallback cases return before this.
                        mergeIntoPrevious(current, previous as ViewGroup, text, targetEditor)
                    }
                    // Non-empty items with the cursor past the start end here without changing any
                    // blocks.
                    return
                }

                // Empty item: drop it and carry its number over to a following numbered item
                val previous = previousSibling(current)
                val targetEditor: UnRichEditor = when {
                    previous is ConstraintLayout && previous.tag == viewModel.headerTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindHeader(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "T" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindText(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "S" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindSubtext(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "H" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindHeading(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "ST" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindSubtitle(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "CA" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        EditorItemBinding.bindCallout(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == viewModel.checkboxTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        ListItemBinding.bindCheckbox(previous).primaryView as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.bulletTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberFrom(next, ViewUtils.parseIntSafe(numberView.text.trim().toString()))
                        }
                        ListItemBinding.bindBullet(previous).bulletEditor as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                        val previousBinding = ListItemBinding.bindNumbered(previous)
                        // Removed first, then numbering continues from the previous item so any
                        // items after this one shift down by one.
                        removeBlock(current)
                        val previousNumber = (previousBinding.primaryView as TextView).text
                        renumberFrom(previous, ViewUtils.parseIntSafe(previousNumber.trim().toString()))
                        val previousEditor = previousBinding.numberedEditor as UnRichEditor
                        ViewUtils.focusEditor(previousEditor)
                        return
                    }

                    else -> {
                        // With no editable block before, the empty item is replaced by an empty
                        // text block so the note keeps an editable line.
                        var position = binding.editorContainer.indexOfChild(current)
                        val isFirst = isFirstBlock(current)
                        removeBlock(current)
                        val atPosition: Boolean
                        if (isFirst) {
                            atPosition = false
                            position = 0
                        } else {
                            atPosition = true
                        }
                        addEditorItem(atPosition, position, false, "", false, true)
                        return
                    }
                }
                removeBlockAndFocus(current, targetEditor)
            }

            current is ConstraintLayout && current.tag == viewModel.mediaTag -> {
                val mediaBinding = MediaItemBinding.bind(current)
                val deletingCursor = mediaBinding.deletingCursor as UnRichEditor
                val tag = (mediaBinding.mediaImage as ImageView).tag
                // Attachment kinds use indexes 1 media, 2 voice, 3 file. The path or name comes
                // from the view's tag, so a tag of another type fails the cast.
                deleteAttachmentBlock(1, current, deletingCursor, (tag as MediaTAG).path)
            }

            current is ConstraintLayout && current.tag == viewModel.voiceTag -> {
                val voiceBinding = r1_2.a(current)
                val deletingCursor = voiceBinding.e_2 as UnRichEditor
                val tag = (voiceBinding.g as PlayerControlView).tag
                deleteAttachmentBlock(2, current, deletingCursor, tag as String)
            }

            current is ConstraintLayout && current.tag == viewModel.fileTag -> {
                val fileBinding = FileBlockBinding.bind(current)
                val deletingCursor = fileBinding.deletingCursor as UnRichEditor
                val tag = (fileBinding.fileCard as MaterialCardView).tag
                deleteAttachmentBlock(3, current, deletingCursor, tag as String)
            }
        }
    }

    override fun onNoteDataSelected(data: NoteData) {}

    fun setReminder(noteReminder: NoteReminder, dateString: String) {
        // The toast appears only for an active reminder; the reminder is stored and the save state
        // refreshed either way.
        if (noteReminder.reminderStatus) {
            ViewUtils.showToast(this, "Reminder set for $dateString \u2022 ${noteReminder.reminderTime}")
        }

        val model = viewModel
        model.noteReminder = noteReminder
        updateSaveState()
    }
    // ---- from CreateNoteActivity.7.kt


    var contentView: View? = null

    val attachmentImagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val pickVideoLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val pdfPickerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set only when the glass style is off, so that style keeps its
        // own bar appearance.
        if (!Shared.isLiquidGlassEnabled) window.statusBarColor =
            ContextCompat.getColor(this, R.color.md_theme_surfaceContainer)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing note id extra reads as 0L, and loadNote receives it as is.
        val noteId = intent.getLongExtra(viewModel.extraNoteID, 0L)
        showPanelFragment(1)
        binding.apply {
            moreOptions.setOnClickListener(this@CreateNoteActivity)
            save.setOnClickListener(this@CreateNoteActivity)
            addBlockBtm.setOnClickListener(this@CreateNoteActivity)
            addTodo.setOnClickListener(this@CreateNoteActivity)
            myLayout.setOnClickListener(this@CreateNoteActivity)
            done.setOnClickListener(this@CreateNoteActivity)
            sideLayout.setOnClickListener(this@CreateNoteActivity)
            contentContainer.setContainerScrollView(contentScrollView)
            com.google.android.play.core.appupdate.c_2.D(
                this@CreateNoteActivity, this@CreateNoteActivity, this@CreateNoteActivity
            )
            ViewUtils.addActivityCallback(this@CreateNoteActivity) {
                onActivityCallback(it)
            }
            viewModel.hashtags.observe(this@CreateNoteActivity) {
                showHashtags(it)
            }
            viewModel.attachments.observe(this@CreateNoteActivity) {
                showAttachments(it)
            }
            viewModel.noteLabel.observe(this@CreateNoteActivity) {
                showNoteLabel(it)
            }
            viewModel.collaborators.observe(this@CreateNoteActivity) {
                showCollaborators(it)
            }
            viewModel.attachmentsActions.observe(this@CreateNoteActivity) {
                handleAttachmentActions(it)
            }
            viewModel.hashtagsActions.observe(this@CreateNoteActivity) {
                handleHashtagsAction(it)
            }
            viewModel.noteLabelActions.observe(this@CreateNoteActivity) {
                handleNoteLabelAction(it)
            }
            viewModel.isNoteSaved.observe(this@CreateNoteActivity) {
                updateSaveState(it)
            }
            viewModel.editorPreviewScheme.observe(this@CreateNoteActivity) {
                applyEditorPreviewScheme(it)
            }
            viewModel.noteState.observe(this@CreateNoteActivity) {
                onNoteStateChanged(it)
            }
            viewModel.noteBg.observe(this@CreateNoteActivity) {
                applyNoteBg(this, it)
            }
            viewModel.isPreviewMode.observe(this@CreateNoteActivity) {
                updatePreviewMode(it)
            }
        }
        // The note is loaded on a background dispatcher so that reading it does not block the main
        // thread. UI work from there must go through runOnMainThread.
        lifecycleScope.launch(Dispatchers.Default) {
            loadNote(noteId)
        }
    }

    override fun onDestroy() {
        // The temp directory is deleted when the activity is destroyed, so its files do not
        // outlive the editing screen. It is cleared before super.onDestroy() runs.
        val tempDir = fileManager.tempDir
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }
        contentView = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        with(binding) {
            when (v?.id) {
                addTodo.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                moreOptions.id -> {
                    val view: View? = currentFocusView()
                    // Finds the editor inside the focused block from the container type and tag.
                    // Text, title, subtitle, heading, subheading, caption and checkbox blocks are
                    // ConstraintLayouts; bullet and numbered blocks are LinearLayouts.
                    val editor: UnRichEditor = when {
                        view is ConstraintLayout && view.tag == viewModel.textTag -> {
                            val binding = BlockSelectionBinding.bindTextBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "T" -> {
                            val binding = BlockSelectionBinding.bindTitleBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "S" -> {
                            val binding = BlockSelectionBinding.bindSubtitleBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "H" -> {
                            val binding = BlockSelectionBinding.bindHeadingBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "ST" -> {
                            val binding = BlockSelectionBinding.bindSubheadingBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "CA" -> {
                            val binding = BlockSelectionBinding.bindCaptionBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == viewModel.checkboxTag -> {
                            val binding = BlockViewHolder.bindCheckbox(view)
                            binding.firstView as UnRichEditor
                        }

                        view is LinearLayout && view.tag == viewModel.bulletTag -> {
                            val binding = BlockViewHolder.bindBullet(view)
                            binding.createNoteBulletText as UnRichEditor
                        }

                        view is LinearLayout && view.tag == viewModel.numberedTag -> {
                            val binding = BlockViewHolder.bindNumbered(view)
                            binding.createNoteNumberedText as UnRichEditor
                        }

                        else -> {
                            addEditorItemView(false, 0, false, "", false, true)
                            return
                        }
                    }
                    focusEditorAtEnd(editor)
                }

                save.id -> {
                    // In preview mode the save button only leaves preview, and nothing is saved on
                    // that click.
                    if (viewModel.isPreviewMode.value == true) viewModel.setPreviewMode(false)
                    else {
                        saveNote()
                        noteTitle.requestFocus()
                        kotlin.reflect.w_2.r(this@CreateNoteActivity)
                    }
                }

                addBlockBtm.id -> {
                    val fDialog = CreateNoteMoreOptionsFragment()
                    fDialog.showBlockMoreMenuCallback = this@CreateNoteActivity
                    fDialog.show(
                        supportFragmentManager,
                        CreateNoteMoreOptionsFragment().tag
                    )

                    // Tracking runs only when a tracker exists and the user has not opted out. A
                    // JSONException is caught and printed so that an analytics failure cannot stop
                    // the dialog from opening.
                    try {
                        AnalyticsHelper.tracker?.let {
                            if (!it.hasOptedOutTracking()) it.track("Create Note More Options Fragment", null)
                        }
                    } catch (e3: JSONException) {
                        e3.printStackTrace()
                    }
                }

                myLayout.id, sideLayout.id -> {
                    kotlin.reflect.w_2.r(this@CreateNoteActivity)
                    val popupBinding = ActionModeColorsBinding.inflate(layoutInflater)
                    val noteColorWindow = createPopupWindow(popupBinding.root)
                    // Visibility of the side layout decides two things: whether the first option
                    // and its divider appear, and where the popup is anchored.
                    val isSideLayoutVisible = binding.sideLayout.visibility == View.VISIBLE
                    if (isSideLayoutVisible) {
                        ViewUtils.show(popupBinding.firstOptionDivider)
                        ViewUtils.show(popupBinding.firstOption)
                    }
                    // Each option gets the popup window and an index from 0 to 2, so the listener
                    // can tell which option was picked and dismiss the window.
                    popupBinding.firstOption.setOnClickListener(
                        PopupOptionClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            0
                        )
                    )
                    popupBinding.secondOption.setOnClickListener(
                        PopupOptionClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            1
                        )
                    )
                    popupBinding.thirdOption.setOnClickListener(
                        PopupOptionClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            2
                        )
                    )
                    if (isSideLayoutVisible) {
                        // The x offset of the view's measured width moves the popup past the
                        // anchor's right edge.
                        noteColorWindow.showAsDropDown(v, v!!.measuredWidth, 0)
                    } else noteColorWindow.showAsDropDown(v)
                }

                done.id -> {
                    val link = viewModel.linkData.getLink()
                    // A blank link is ignored, so a URL is opened only when there is a non-blank
                    // link.
                    if (link.isNotBlank()) ViewUtils.openUrl(this@CreateNoteActivity, link)
                }
            }
        }
    }

    override fun onItemSelected(position: Int) {
    }

    override fun onPhotoSelected(photo: RecentData) {
    }

    override fun onNoteBgSelected(noteBg: NoteBg) {
        NoteBgCallbacks.onNoteBgSelected(noteBg)
    }

    override fun passUnsplashPhoto(photo: UnsplashPhoto, type: Int) {
        binding.apply {
            // The loading view is shown before the download starts, and the success and failure
            // callbacks run afterwards.
            ViewUtils.show(createNoteLoading)
            val photoUrl = photo.urls.imageUrl

            val uriString = photo.downloadLinks.trackUrl
            // A type of 2 means the photo is handled as HTML. Whatever the type is, it is passed
            // on unchanged to insertUnsplashPhoto.
            val isHtml = type == 2
            downloadUnsplashPhoto(
                photoUrl,
                uriString,
                isHtml,
                { path -> insertUnsplashPhoto(this, type, photo, path) },
                { onUnsplashPhotoFailed(this) }
            )
        }
    }

    fun renumberNumberedTexts(startingView: View, startNumber: Int) {
        with(binding.contentContainer) {
            // Last valid child index, so the inclusive range below never reads past the end. With
            // no children it is -1 and the loop does nothing.
            val count =
                childCount - 1

            // If startingView is not a child of the container, indexOfChild gives -1, and
            // getChildAt(-1) returns null, which ends the loop at once without renumbering
            // anything.
            val fromOrigin = indexOfChild(startingView)

            var currentNumber = startNumber

            // Walks forward from startingView and numbers each consecutive numbered block in
            // order; the first block of any other tag ends the run, so a later list is left alone.
            // Example: startNumber 3 over three numbered blocks followed by a text block writes
            // "3.", "4.", "5." and stops at the text block.
            for (i in fromOrigin..count) {

                val cview = getChildAt(i)

                if (cview is LinearLayout && cview.tag == viewModel.numberedTag) {
                    val binding = BlockViewHolder.bindNumbered(cview)
                    (binding.firstView as TextView).text =
                        "${currentNumber++}."
                } else {
                    break
                }
            }
        }
    }

    fun launchFilePicker() {
        // Dispatches on the ordinal of permissionFor, so the order of that enum's constants fixes
        // which picker opens. Image, video, attachment image and PDF map to 0 through 3; any other
        // ordinal opens nothing.
        when (viewModel.permissionFor.ordinal) {
            0 -> imagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            1 -> pickVideoLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
            )

            // Requests the same image-only media as case 0 but sends the result to a different
            // launcher, so the chosen image is handled on the attachment path.
            2 -> attachmentImagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            // The PDF path uses the document picker rather than the photo picker, because the
            // photo picker only returns images and videos.
            3 -> pdfPickerLauncher.launch(
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "application/pdf"
                    // The extra MIME types widen the single "application/pdf" type set above, so
                    // the listed document types can also be picked. EXTRA_ALLOW_MULTIPLE lets the
                    // user return several files in one pick.
                    putExtra(Intent.EXTRA_MIME_TYPES, viewModel.documentMimeTypes)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
            )

            else -> {

            }
        }
    }

    /**
     * The action is launched on the main dispatcher, so callers on other threads can touch views.
     * It is tied to lifecycleScope, so it is cancelled once the activity is destroyed.
     */
    fun runOnMainThread(action: Action) {
        lifecycleScope.launch(Dispatchers.Main) {
            action.invoke()
        }
    }
    // ---- from CreateNoteActivity.8.kt

    val headerFragment = lazy { Fragment() }
    val nav1 = lazy { CreateNoteBottomNav1Fragment() }
    val bottomNav2Fragment = lazy { CreateNoteBottomNav2Fragment() }
    val dataLazy = lazy { CreateNoteBottomNav3Fragment() }
    val newAddBlocks = lazy { CreateNoteAddBlocksFragment() }
    val changeBlocks = lazy { ChangeBlocksFragment() }
    val chooseColors = lazy { ChooseColorFragment() }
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
    companion object {
        // ---- from CreateNoteActivity.kt
 @JvmStatic
    fun addTextItem(
            activity: CreateNoteActivity,
            atIndex: Boolean,
            index: Int,
            hasText: Boolean,
            text: String,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            gravity: Int = 1,
            customGravity: Boolean = false
        ) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558456, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindBullet(view)

            val newEditor = holder.thirdView as UnRichEditor
            if (hasText) newEditor.appendHtml(text)

            val newDragView = holder.fourthView as ImageView
            val bulletParent = holder.firstView as LinearLayout
            val newViewSelected = holder.viewSelected as ImageView

            // A locked block cannot be focused or clicked and hides its drag handle and selection
            // mark; its parent is registered in itemHelpers with a note body built for it, and the
            // selection mark still takes the accent colour.
            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    bulletParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        bulletParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            (holder.secondView as View).setBackgroundTintList(ColorStateList.valueOf(activity.viewModel.accentColor))
            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            // Every block takes the same activity-wide focus listener and the activity as its
            // enter-key listener, so key and focus handling stays in one place whichever block
            // type is added.
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            activity.setupEditor(newEditor)
            // Gravity is applied only when customGravity is set; otherwise the gravity argument, 1
            // by default, is ignored.
            if (customGravity) newEditor.setCustomGravity(gravity)

            // The first argument to ActionClickListener is 7 here, 8 for checkboxes and 3 for
            // numbered items, so one listener class can act per block type.
            val clickListener = ActionClickListener(7, activity, holder)
            bulletParent.setOnClickListener(clickListener)
            newEditor.setOnClickListener(clickListener)
            (holder.secondView as View).setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            // Without atIndex the block is appended at the end and index is unused; with atIndex,
            // index must be between 0 and the current child count or addView throws.
            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            // Focus and the keyboard are requested only after the view is attached, since a
            // detached view cannot take focus.
            if (focus) {
                newEditor.requestFocus()
                // setSelection(0) puts the cursor at the start rather than selecting the text.
                if (selectAll) newEditor.setSelection(0)
                ViewUtils.showKeyboard(activity, newEditor)
            }

            activity.binding.dragList.indexOfChild(view)
        }

        @JvmStatic
        fun addCheckboxItem(
            activity: CreateNoteActivity,
            atIndex: Boolean,
            index: Int,
            hasText: Boolean,
            text: String,
            checked: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            gravity: Int = 1,
            customGravity: Boolean = false,
        ) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558460, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindCheckbox(view)

            val newCheckBox = holder.thirdView as MaterialCheckBox
            // The listener is set before isChecked, so the initial checked state also reaches it.
            newCheckBox.setOnCheckedChangeListener(CheckedChangeListener(holder, 2))
            newCheckBox.isChecked = checked

            val size: Int = activity.getResources().getDimensionPixelSize(2131165285)
            val newEditor = holder.firstView as UnRichEditor
            // size is read once and shared by the text watcher and the deferred runnable, so both
            // use the same pixel dimension.
            newEditor.addTextChangedListener(ShowCalendarFlowCollector(holder, size))

            if (hasText) {
                newEditor.appendHtml(text)
                // The runnable is posted to run after the appended text is laid out.
                newEditor.post(DeferredActionRunnable(holder, size, 0))
            }

            val newDragView = holder.fourthView as ImageView
            val checkboxParent = holder.secondView as ConstraintLayout
            val newViewSelected = holder.viewSelected as ImageView

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    checkboxParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        checkboxParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            newCheckBox.buttonTintList = ColorStateList.valueOf(activity.viewModel.accentColor)
            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            activity.setupEditor(newEditor)
            if (customGravity) newEditor.setCustomGravity(gravity)

            val clickListener: ActionClickListener = ActionClickListener(8, activity, holder)
            newEditor.setOnClickListener(clickListener)
            checkboxParent.setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            if (focus) {
                // The holder is bound again from the attached view before focusing its editor.
                val holder2 = BlockViewHolder.bindCheckbox(view)
                val newEditor2 = holder2.firstView as UnRichEditor
                newEditor2.requestFocus()
                if (selectAll) newEditor2.setSelection(0)
                ViewUtils.showKeyboard(activity, newEditor2)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)
        }

        @JvmStatic
        fun addNumberedItem(
            index: Int,
            number: Int,
            gravity: Int = 1,
            activity: CreateNoteActivity,
            text: String,
            atIndex: Boolean,
            hasText: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            customGravity: Boolean = false,
        ): Int {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558641, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindNumbered(view)
            val numberText = holder.firstView as TextView
            // Only positive numbers are shown, as e.g. "3."; zero or a negative number leaves the
            // label text from the layout.
            if (number > 0) numberText.text = "$number."

            val newEditor = holder.secondView as UnRichEditor
            if (hasText) newEditor.appendHtml(text)

            val newDragView = holder.thirdView as ImageView
            val numberedItemParent = holder.fourthView as LinearLayout
            val newViewSelected = holder.viewSelected as ImageView

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    numberedItemParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        numberedItemParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            numberText.setTextColor(activity.viewModel.accentColor)
            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            activity.setupEditor(newEditor)
            if (customGravity) newEditor.setCustomGravity(gravity)

            val clickListener: ActionClickListener = ActionClickListener(3, activity, holder)

            numberedItemParent.setOnClickListener(clickListener)
            newEditor.setOnClickListener(clickListener)
            numberText.setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            if (focus) {
                newEditor.requestFocus()
                if (selectAll) newEditor.setSelection(0)
                ViewUtils.showKeyboard(activity, newEditor)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)

            // The returned position reflects where the view ended up, which is the end of the list
            // when atIndex is false.
            return indexOfChild
        }

        @JvmStatic
        fun addItem(
            index: Int,
            type: Int,
            gravity: Int = 1,
            activity: CreateNoteActivity,
            text: String,
            atIndex: Boolean,
            hasText: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            customGravity: Boolean = false,
        ) {
            // This editor is created and dropped; the block's editor comes from the inflated
            // layout.
            UnRichEditor(activity)
            val inflater = activity.layoutInflater
            var view: View? = null
            var binding: BlockSelectionBinding? = null

            // Types 1 to 5 each inflate their own layout but share one binding shape; any other
            // type returns before anything is inflated or added.
            when (type) {
                1 -> {
                    view = inflater.inflate(2131558671, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType1(view)
                }

                2 -> {
                    view = inflater.inflate(2131558669, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType2(view)
                }

                3 -> {
                    view = inflater.inflate(2131558548, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType3(view)
                }

                4 -> {
                    view = inflater.inflate(2131558668, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType4(view)
                }

                5 -> {
                    view = inflater.inflate(2131558459, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType5(view)
                }

                else -> return
            }

            // binding and view are set in every branch that reaches here, so these non-null
            // assertions hold.
            val newEditor = binding!!.unRichEditorItem
            val newDragView = binding.dragView
            val newViewSelected = binding.viewSelected
            val editorParent = binding.editorParent
            activity.setupEditorBlock(newEditor,
                newDragView,
                newViewSelected,
                editorParent,
                atIndex,
                index,
                hasText,
                text,
                focus,
                selectAll,
                locked,
                gravity,
                customGravity,
                view!!)
        }

        @JvmStatic
        fun addImageItem(
            activity: CreateNoteActivity,
            path: String,
            atIndex: Boolean,
            index: Int,
            selectionMode: Boolean,
            focus: Boolean,
            locked: Boolean = false,
            userName: String = "",
            userLink: String = "",
        ) {
            val inflater = activity.layoutInflater
            val view = inflater.inflate(2131558623, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val h_ = FolderDaoImpl.bindEditorView(view)
            val tag = MediaTag(path, userName, userLink)
            val newImageView = h_.deleteStatement as ImageView
            newImageView.tag = tag
            val name = kotlin.io.j_2.H(File(path))

            // An image counts as a placeholder only when its file name matches the resource string
            // after the call with 1, and never in selection mode, so a placeholder being selected
            // is loaded and tinted like any other image.
            var isPlaceholder = name == kotlin.text.o_2.B(1, activity.getString(2131886101)) && !selectionMode

            // Both branches apply the same two bitmap transforms sized from one dimension
            // resource; only the non-placeholder branch adds the default transition options, and
            // only the placeholder branch loads as PlaceholderResource with its own config.
            val imageRequest = when {
                isPlaceholder -> {
                    (com.bumptech.glide.b_2.b(activity).c(activity) as GlideRequestManager)
                        .asType(PlaceholderResource::class.java)
                        .withConfig(com.bumptech.glide.k_2.w_3)
                        .load(path)
                        .transform(
                            com.bumptech.glide.load.resource.bitmap.t_2(),
                            com.bumptech.glide.load.resource.bitmap.w_2(
                                activity.getResources().getDimensionPixelSize(2131165395))
                        )
                        .build()
                }
                else -> {
                    (com.bumptech.glide.b_2.b(activity).c(activity) as GlideRequestManager)
                        .load(path)
                        .transform(
                            com.bumptech.glide.load.resource.bitmap.t_2(),
                            com.bumptech.glide.load.resource.bitmap.w_2(
                                activity.getResources().getDimensionPixelSize(2131165395))
                        ).build()
                        .applyOptions(TransitionFactory.defaultOptions())
                }
            }

            imageRequest.H(newImageView)

            val newViewSelected = h_.updateAdapter as ImageView

            // In selection mode one listener serves the remove button, the image and the selection
            // mark, and the image is dimmed with a 0x55 alpha black filter; otherwise the image
            // listener is told whether the image is a placeholder.
            if (selectionMode) {
                newImageView.setColorFilter(Color.argb(0x55, 0, 0, 0))

                val selectListener = ActionClickListener2(activity, 2, h_, path)
                val removeButton = h_.moveStatement as ImageView
                removeButton.setOnClickListener(selectListener)
                newImageView.setOnClickListener(selectListener)
                newViewSelected.setOnClickListener(selectListener)
                removeButton.visibility = View.VISIBLE
            } else {
                val imageListener = ImageClickListener(activity, h_, path, isPlaceholder)
                newImageView.setOnClickListener(imageListener)
                newViewSelected.setOnClickListener(imageListener)
                if (!isPlaceholder) {
                    // The credit line is built only for a real image with a non-blank user name,
                    // so the default empty userName and userLink never produce a link.
                    if (userName.isNotBlank()) {
                        val actionTextView = h_.lockStatement as TextView
                        actionTextView.text = "$userName / ${activity.getString(2131886799)}"
                        actionTextView.setOnClickListener(
                            ActionClickListener(5, userLink, activity)
                        )
                        ViewUtils.hide(actionTextView)
                    }
                }
            }

            val newDragView = h_.dragView as ImageView
            val imageHolderParent = h_.renameStatement as ConstraintLayout
            val newEditor = h_.insertAdapter as UnRichEditor

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    imageHolderParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        imageHolderParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.tint(newViewSelected, activity.viewModel.accentColor)
            }

            // The editor and its parent share openEditor with the values 0 and 1, so taps on the
            // two views can be told apart.
            newEditor.setOnClickListener(openEditor(activity, h_, 0))
            imageHolderParent.setOnClickListener(openEditor(activity, h_, 1))

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            // When the image is the second child, drop an empty editor block sitting before it
            val indexOfChild = activity.binding.dragList.indexOfChild(view) - 1
            if (indexOfChild == 0) {
                val view2 = activity.binding.dragList.getChildAt(indexOfChild)
                // The tag comparison limits removal to editor blocks, so a bullet, checkbox or
                // image sitting first is never dropped; a null or non-ConstraintLayout child is
                // left alone.
                if (view2 != null && view2 is ConstraintLayout && view2.tag == activity.viewModel.blockTag) {
                    val editor11 = BlockSelectionBinding.bind(view2).unRichEditorItem
                    // Only a blank editor is removed, so typed text above the image is kept.
                    if (editor11.text.isNullOrBlank())
                    activity.binding.dragList.removeView(view2)
                }
            }

            ViewUtils.tintViews(activity.viewModel.accentColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.setOnEnterKeyListener(activity)
            // The text watcher is added after the view is in the list, so it is never triggered
            // during setup.
            newEditor.addTextChangedListener(SecurityQuestionFlowCollector(activity, view, h_, 1))

            if (focus) {
                newEditor.requestFocus()
                ViewUtils.showKeyboard(activity, newEditor)
            }
        }

        @JvmStatic
        fun loadCoverImage(activity: CreateNoteActivity, cover: Cover, binding: DetailScreenBinding) {
            val request = (com.bumptech.glide.b_2.b(activity).c(activity) as GlideRequestManager)
                .load(cover.path)
                .override(binding.leftPanel.measuredWidth,
                    activity.getResources().getDimensionPixelSize(2131166024))
                .applyOptions(TransitionFactory.defaultOptions())
            // The result callback is run on RequestExecutors.callbackExecutor.
            request.G(
                SecurityAnswerFlowCollector(
                    activity, cover, binding
                ),
                null,
                request,
                RequestExecutors.callbackExecutor
            )
        } 
        // ---- from CreateNoteActivity.2.kt
        const val TEXT_BLOCK = "T"
        const val SUBTITLE_BLOCK = "S"
        const val HEADING_BLOCK = "H"
        const val SUBHEADER_BLOCK = "ST"
        const val CAPTION_BLOCK = "CA"

        fun addEditorItem(
            activity: CreateNoteActivity,
            isFromPosition: Boolean,
            position: Int,
            put: Boolean,
            editorText: String?,
            addHint: Boolean,
            focus: Boolean,
            placeCursorStart: Boolean = false,
            isInEdit: Boolean = false,
            customGravity: Int = 1,
            overrideGravity: Boolean = false,
        ) {
            val inflater = activity.layoutInflater
            // attachToRoot is false so the view can be added below at a chosen index; attaching
            // here would append it at the end as well.
            val itemView =
                inflater.inflate(R.layout.block_selection, activity.binding.dragList, false)
            val itemBinding = BlockSelectionBinding.bind(itemView)
            val editor = itemBinding.unRichEditorItem

            if (addHint) {
                editor.setHint(activity.getString(R.string.type_below))
            }
            // HTML is added only when put is true, so editorText may be null or empty whenever put
            // is false.
            if (put) editor.appendHtml(editorText)
            val dragView = itemBinding.dragView
            val editTextParent = itemBinding.editorParent
            val viewSelected = itemBinding.viewSelected

            // Blocks created during edit mode cannot be focused or clicked and show their drag and
            // selection views. They are also registered in editorBindings under their parent view.
            if (isInEdit) {
                editor.apply {
                    isFocusable = false
                    isClickable = false

                }
                ViewUtils.show(dragView)
                ViewUtils.show(viewSelected)

                activity.viewModel.editorBindings[editTextParent] =
                    activity.viewModel.noteViewHelper.buildNoteBody(editTextParent, activity.binding, activity.viewModel)

                ViewUtils.setVisibleForMode(viewSelected, activity.viewModel.mode)
            }
            // The handles are updated for the current mode even when isInEdit is false, so a new
            // block always matches the list's mode.
            ViewUtils.updateDragHandles(activity.viewModel.mode, dragView, viewSelected)
            editor.setFocusChangeListener(activity.focusChangeListener)
            editor.setOnEnterKeyListener(activity)
            activity.applyEditorSettings(editor)

            if (overrideGravity) {
                editor.setCustomGravity(customGravity)
            }

            // One listener object serves the parent, the editor and the selection view, so a tap
            // on any of them is handled the same way.
            val click = ActionClickListener(4, activity, itemBinding)
            editTextParent.setOnClickListener(click)
            editor.setOnClickListener(click)
            viewSelected.setOnClickListener(click)

            val containerList = activity.binding.dragList
            // With isFromPosition the view is inserted at position, which must lie between 0 and
            // the child count; otherwise it is appended at the end.
            if (isFromPosition) containerList.addView(itemView, position) else containerList.addView(
                itemView
            )
            // Focus is requested after the view is attached, so the keyboard opens on an editor
            // that is already on screen.
            if (focus) {
                editor.requestFocus()
                // placeCursorStart puts the caret before any appended HTML instead of after it.
                if (placeCursorStart) editor.setSelection(0)
                ViewUtils.showKeyboard(activity, editor)
            }

        }

    
        // ---- from CreateNoteActivity.4.kt
        /**
         * The native library must be loaded before iB is called; a static init loads it once when
         * the class is first used.
         */
        init {
            System.loadLibrary("unrealnotepad")
        }
    
    }
}
