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

// Holding file, out of the build: the members of CreateNoteActivity (merged from its 8 parts) that
// are not in the built class yet. Each goes back into CreateNoteActivity.kt as it compiles.
class CreateNoteActivity {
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
    override fun onListUpdated(list: List<BlockOrder>) {
        CharUtils.logList(list)
    }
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
    private var colorPosition = -1
    private external fun iB(other: String): Int
    /**
     * The first lambda appends a checkbox item at the end of the list, and the second inserts one
     * at the given index.
     */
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
    override fun focusNumberedEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusNumberedEditor(editor, previous)
    }
    override fun focusBulletEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusBulletEditor(editor, previous)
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
    override fun onNoteOptionSelected(option: NoteOption) {}
    override fun onPickerDismissed() {}
    override fun onNoteItemClicked(item: NoteItem, view: View) {
        NoteItemActions.handleClick(item, view)
    }
    override fun onNoteDataSelected(data: NoteData) {}
    val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val pickVideoLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val pdfPickerLauncher: ActivityResultLauncher<Intent>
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
    val headerFragment = lazy { Fragment() }
    val nav1 = lazy { CreateNoteBottomNav1Fragment() }
    val bottomNav2Fragment = lazy { CreateNoteBottomNav2Fragment() }
    val dataLazy = lazy { CreateNoteBottomNav3Fragment() }
    val newAddBlocks = lazy { CreateNoteAddBlocksFragment() }
    val changeBlocks = lazy { ChangeBlocksFragment() }
    val chooseColors = lazy { ChooseColorFragment() }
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

    companion object {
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
        // ---- from CreateNoteActivity.4.kt
        /**
         * The native library must be loaded before iB is called; a static init loads it once when
         * the class is first used.
         */
        init {
            System.loadLibrary("unrealnotepad")
        }
    }

    // ==== Lines taken out of members that are in the built class
    // ---- onCreate: the first bottom panel (the panel fragments are not in the build yet)
        showPanelFragment(1)

    // ---- onCreate: observers of another version (hashtags, attachments, labels, collaborators, preview scheme, note state) and of the note background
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
    // ---- onClick branches: more options (focus the block editor), note options sheet, cover popup, link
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
    // ---- UnRichEditor.onTextContextMenuItem: the paste branch (pasting copied blocks, job 5)
            android.R.id.paste -> {
                if (PreferenceProvider.clipboardBodies.isNotEmpty()) {
                    val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // Only the first clip item is read; with no clip the safe call yields null and
                    // toString gives the text "null".
                    var clipString = cm.primaryClip?.getItemAt(0)?.text.toString()

                    // Only the first line of the clip is compared, since stored bodies are matched
                    // against one line of text.
                    if (clipString.contains("\n") && clipString.isNotBlank())
                        clipString =
                                clipString.substring(0, clipString.indexOf("\n"))

                    // Checkbox and bullet prefixes are stripped so the clip matches the plain body
                    // text they were copied from.
                    clipString = clipString
                            .replace("\u2610 ", "")
                            .replace("\u2611 ", "")
                            .replace("\u2022 ", "")

                    for (body in PreferenceProvider.clipboardBodies) {
                        when (body.TAG) {
                            "I", "A", "F" -> {
                                continue
                            }
                            "N" -> {
                                val noteBg = viewModel?.noteBackground?.value ?: defaultBg
                                // Note bodies are matched on their title plus their text converted
                                // from HTML, joined as "title. text".
                                val txt = "${body.audioTitle}. ${ViewUtils.htmlToText(body.txtPath, false, noteBg)}"
                                if (!txt.contains(clipString))
                                    continue
                            }
                            else -> {
                                if (!body.txtPath.contains(clipString))
                                    continue
                            }
                        }
                        focusChangeListener?.let { listener ->
                            val activity = (listener as com.bumptech.glide.f_2).b as CreateNoteActivity
                            activity.currentBodyView()?.let { currentVh ->
                                var indexToPlacePastedHolder =
                                        activity.binding.recyclerView.indexOfChild(currentVh)
                                val txt = text
                                // A non-blank editor keeps its view and the pasted bodies go after
                                // it; a blank one is removed and replaced at its own index.
                                if (txt != null && txt.isNotBlank())
                                    indexToPlacePastedHolder++
                                else
                                    activity.removeBodyView(currentVh)
                                CreateNoteActivity.restoreBodies(activity, indexToPlacePastedHolder)
                                kotlin.reflect.w_2.r(activity)
                            }
                        }
                        // Returning false skips the default paste, so the text is not inserted as
                        // well as the restored bodies.
                        return false
                    }
                }
            }

    // ---- finish(): releasing the voice-note players (voice blocks are media, issue 9)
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

    // ---- setupEditorRow(): the tap listener of a block (selection, job 5; ActionClickListener2 is a shared class not in the build)
        ActionClickListener2(this, 3, innerNote, imageView2).also {
            innerNote.setOnClickListener(it)
            editor.setOnClickListener(it)
            imageView2.setOnClickListener(it)
        }
    // ---- LoadNoteCoroutine loadNote: the editor config of another version (ViewUtils.getConfig)
    viewModel.config = ViewUtils.getConfig(this)

    // ---- LoadNoteCoroutine restoreItem: media blocks (issue 9) and blocks of other versions
        vm.imageTag -> ({ activity.restoreImage(body) })
        vm.drawingTag -> ({ activity.restoreDrawing(body) })
        vm.tableTag -> ({ activity.restoreTable(body) })
        vm.audioTag -> {
            // Audio, video and file items whose file is gone are dropped rather than restored.
            if (!File(body.txtPath).exists()) return
            ({ activity.restoreAudio(body) })
        }
        vm.videoTag -> {
            if (!File(body.txtPath).exists()) return
            ({ activity.restoreVideo(body) })
        }
        "F" -> {
            if (!File(body.txtPath).exists()) return
            ({ activity.restoreFile(body) })
        }
    // ---- RichTextWatcher.afterTextChanged: Enter in media blocks (issue 9)
                    currentEditor is ConstraintLayout && currentEditor.tag == activity.blockTags().embedTag -> {
                        val b = FolderDaoImpl.bindEditorView(currentEditor)
                        val ed = b.deletingCursor as UnRichEditor
                        // On an embed, voice or file block, Enter does not split; the block goes
                        // to removeBlockItem with its cursor editor.
                        activity.removeBlockItem(currentEditor, ed)
                    }

                    currentEditor is ConstraintLayout && currentEditor.tag == activity.blockTags().voiceTag -> {
                        val b = r1_2.a(currentEditor)
                        val ed = b.e_2 as UnRichEditor
                        activity.removeBlockItem(currentEditor, ed)
                    }

                    currentEditor is ConstraintLayout && currentEditor.tag == activity.blockTags().fileTag -> {
                        val b = FileBlockBinding.bind(currentEditor)
                        val ed = b.deletingCursor as UnRichEditor
                        activity.removeBlockItem(currentEditor, ed)
                    }
    // ---- CreateNoteViewModel: the file blocks' inflater (file blocks are media, issue 9)
    val blockHelper by lazy(mode = LazyThreadSafetyMode.NONE) { FileItemInflater() }
    // ---- Actions.applyNoteColors (note colours on a note background; waits with the background panel)
    /**
     * Applies the note colors to the header views and to every content view.
     * Children with an unknown tag are left as they are.
     */
    fun applyNoteColors(noteBg: NoteBg, binding: DetailScreenBinding, viewModel: CreateNoteViewModel) {
        applyNoteBackground(noteBg, binding)
        val bgColor = noteBg.bgColor()
        val textColor = noteBg.textColor(binding.root.context)
        val bgTint = ColorStateList.valueOf(bgColor)
        val textTint = ColorStateList.valueOf(textColor)
        val strokeSize = binding.root.context.resources.getDimensionPixelSize(R.dimen.stroke1dp)
        // The colors are also stored on the view model for content views that are added later.
        viewModel.bgColorLiveData.k(bgColor)
        viewModel.bgColor = bgColor
        viewModel.textColor = textColor
        binding.input.setTextColor(bgColor)
        binding.input.setHintTextColor(textColor)
        binding.header.setTextColor(textColor)
        binding.title.setTextColor(textColor)
        binding.subheader.setTextColor(bgColor)
        binding.icon.imageTintList = bgTint
        binding.thumb.imageTintList = bgTint
        binding.title.setCompoundDrawableTintList(textTint)
        for (cDrag in binding.dragList.children) {
            // Children with an unknown tag give null and get no stroke change.
            val delete = tintChild(cDrag, viewModel, bgColor, bgTint) ?: continue
            (delete.drawable as GradientDrawable).apply {
                // mutate() gives this view its own drawable state, so the stroke change does not
                // spread to other views that share the same drawable resource.
                mutate()
                setStroke(strokeSize, bgColor)
            }
        }
    }

    // ---- Actions.tintSelection (note colours on a note background; waits with the background panel)
    /**
     * Tints the editor and the icon, and returns the trailing icon so the caller can restyle its
     * stroke.
     */
    private fun tintSelection(
        t: BlockSelectionBinding,
        bgColor: Int,
        bgTint: ColorStateList
    ): ImageView {
        t.editor.apply {
            setTextColor(bgColor)
            setFontColorForNoteBG(bgColor)
        }
        t.icon.imageTintList = bgTint
        return t.trailingIcon
    }

    // ---- Actions.tintChild (note colours on a note background; waits with the background panel)
    /**
     * Tints one content view by its class and tag and returns its trailing delete icon. It returns
     * null when the tag is unknown.
     */
    private fun tintChild(cDrag: View, m: CreateNoteViewModel, bgColor: Int,bgTint: ColorStateList): ImageView? {
        return if (cDrag is ConstraintLayout && cDrag.tag == m.noteBlockTag) {
            val t = BlockSelectionBinding.forNoteBlock(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == m.checkRowTag) {
            val t = BlockViewHolder.ofCheckRow(cDrag)
            (t.third as MaterialCheckBox).buttonTintList = bgTint
            (t.first as UnRichEditor).apply {
                setTextColor(bgColor)
                setFontColorForNoteBG(bgColor)
            }
            (t.fourth as ImageView).imageTintList = bgTint
            t.fifth as ImageView
        } else if (cDrag is LinearLayout && cDrag.tag == m.linearRowTag) {
            val t = BlockViewHolder.ofLinearRow(cDrag)
            (t.second as View).backgroundTintList = bgTint
            (t.third as UnRichEditor).apply {
                setTextColor(bgColor)
                setFontColorForNoteBG(bgColor)
            }
            (t.fourth as ImageView).imageTintList = bgTint
            t.fifth as ImageView
        } else if (cDrag is LinearLayout && cDrag.tag == m.textRowTag) {
            val t = BlockViewHolder.ofTextRow(cDrag)
            (t.first as TextView).setTextColor(bgColor)
            (t.second as UnRichEditor).setFontColorForNoteBG(bgColor)
            (t.third as ImageView).imageTintList = bgTint
            t.fifth as ImageView
        } else if (cDrag is ConstraintLayout && cDrag.tag == "T") {
            val t = BlockSelectionBinding.forText(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "S") {
            val t = BlockSelectionBinding.forSeparator(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "H") {
            val r = BlockSelectionBinding.forHeading(cDrag)
            tintSelection(r,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "ST") {
            val t = BlockSelectionBinding.forSubtitle(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else if (cDrag is ConstraintLayout && cDrag.tag == "CA") {
            val t = BlockSelectionBinding.forCaption(cDrag)
            tintSelection(t,bgColor, bgTint)
        } else {
            null
        }
    }

    // ---- Actions.removeContentView: deleting the media file of a removed image, voice or file block (issue 9)
        // Only image, audio and file views own media. Views with any other tag are only removed
        // from the list.
        if (view is ConstraintLayout && view.tag == m.imageTag) {
            val r = FolderDaoImpl.bindEditorView(view)
            val scopedStorage = isScopedStorage()
            val imageView = r.deleteStatement as ImageView
            val appClass = application as AppClass
            // With scoped storage the file is deleted with an empty directory argument. Otherwise
            // the camera directory path is passed along with it.
            if (scopedStorage) {
                val path = (imageView.tag as MediaTAG).path
                appClass.deleteMediaFile(File(path), "")
            } else {
                val path = (imageView.tag as MediaTAG).path
                val drawable = File(path)
                val context: Context = (r.database as ConstraintLayout).context
                val baseDir = context.getExternalFilesDir("/")
                File(baseDir, "/Recordings/")
                val camera: File = File(baseDir, "/Camera/")
                File(baseDir, "/Cover/")
                val backup: File = File(baseDir, "/Backup/")
                val temp: File = File(baseDir, "/.Temp/")
                val externalBackups: File =
                    File(Environment.getExternalStorageDirectory().absolutePath + "/Unreal Notepad/Backups/")
                val media = File(baseDir, "/Media/")
                val image: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val video: File? = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                val bkp_img_vid: File = File(baseDir, "/Backups/")
                val docsRoot: File = File(baseDir, "/Files/")
                val pdfs: File = File(baseDir, "/Files/PDF")
                val docs: File = File(baseDir, "/Files/Docs")
                val sheets: File = File(baseDir, "/Files/XLS")
                File(baseDir, "/Files/PPT")
                File(baseDir, "/Files/ZIP")
                File(baseDir, "/Emoji")
                File(baseDir, "/Emoji/facebook_emoji.zip")
                File(baseDir, "/Emoji/facebook_emoji/smileys/")
                File(baseDir, "/Emoji/facebook_emoji/activity/")
                File(baseDir, "/Emoji/facebook_emoji/animals/")
                File(baseDir, "/Emoji/facebook_emoji/flags/")
                File(baseDir, "/Emoji/facebook_emoji/foods/")
                File(baseDir, "/Emoji/facebook_emoji/objects/")
                File(baseDir, "/Emoji/facebook_emoji/symbols/")
                File(baseDir, "/Emoji/facebook_emoji/travels/")
                appClass.deleteMediaFile(drawable, camera.absolutePath)
            }
        } else {
            val path: String
            if (view is ConstraintLayout && view.tag == m.audioTag) {
                path = (r1_2.a(view).g as PlayerControlView).tag as String
                // Audio and file media are handed to the view model for deletion, not deleted
                // here.
                m.scheduleDelete(File(path), m.audioTag)
            } else if (view is ConstraintLayout && view.tag == m.fileTag) {
                path = (FileBlockBinding.bindCardView(view).card as MaterialCardView).tag as String
                m.scheduleDelete(File(path), m.fileTag)
            }
        }

    // ---- Actions.buildNoteBody: the media blocks (issue 9)
        } else if (view is ConstraintLayout && view.tag == viewModel.imageTag) {
            val r = FolderDaoImpl.bindEditorView(view)
            val image = r.deleteStatement as ImageView
            val tag = image.tag as MediaTAG
            // For images, the media path is stored in the content field and the gravity is 0. A
            // null user name or link becomes "".
            body = NoteBody(
                viewModel.imageTag,
                tag.userName ?: "",
                tag.path,
                false,
                tag.userLink ?: "",
                0
            )
        } else if (view is ConstraintLayout && view.tag == viewModel.audioTag) {
            val r = r1_2.a(view)
            val userName = (r.c as TextView).text.toString()
            val path = (r.g as PlayerControlView).tag as String
            // The audio file path is read from the player view's tag, which must hold a String.
            body = NoteBody(
                viewModel.audioTag,
                userName,
                path,
                false,
                null,
                0
            )
        } else if (view is ConstraintLayout && view.tag == "F") {
            val r = FileBlockBinding.bindCardView(view)
            val path = (r.card as MaterialCardView).tag as String
            // For files, the path comes from the card's tag and is stored in the content field.
            body = NoteBody(
                "F",
                "",
                path,
                false,
                null,
                0
            )
    // ---- onBackspace: the branches of list blocks (wait for BlockViewHolder) and media blocks (issue 9)
            current is ConstraintLayout && current.tag == viewModel.checkboxTag -> {
                val checkboxEditor = ListItemBinding.bindCheckbox(current).primaryView as UnRichEditor
                handleListItemBackspace(current, checkboxEditor)
            }

            current is LinearLayout && current.tag == viewModel.bulletTag -> {
                val bulletEditor = ListItemBinding.bindBullet(current).bulletEditor as UnRichEditor
                handleListItemBackspace(current, bulletEditor)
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

    // ---- handleEditorBackspace (empty block): previous list blocks (wait for BlockViewHolder), callout/todo (other version), voice (issue 9)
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


    // ---- handleEditorBackspace (merge): previous list blocks (wait for BlockViewHolder), callout/todo (other version), voice (issue 9)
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
    // ---- addCheckboxItem: the margin runnable after loading text (DeferredActionRunnable is a shared class not in the build)
                // The runnable is posted to run after the appended text is laid out.
                newEditor.post(DeferredActionRunnable(holder, size, 0))
}
