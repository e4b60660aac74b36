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
import android.os.Environment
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
    override fun onNoteSelected(note: FNotes) {}
    override fun onBackupSelected(backup: Backups) {}
    /**
     * Each NoteNav reads its launcher when it is first used, so the lateinit launchers must be
     * assigned before then.
     */
    private val nav22 by lazy { NoteNav(this, utilities, capturePhotoLauncher) { viewModel } }
    private lateinit var capturePhotoLauncher: ActivityResultLauncher<Uri?>
    private val nav2 by lazy { NoteNav(this, utilities,pickAudioLauncher) { viewModel } }
    private lateinit var pickAudioLauncher: ActivityResultLauncher<Intent>
    private var colorPosition = -1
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
    override fun focusNumberedEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusNumberedEditor(editor, previous)
    }
    override fun focusBulletEditor(editor: UnRichEditor?, previous: Boolean){
        viewModel.noteViewHelper().focusBulletEditor(editor, previous)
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
    override fun onNoteViewHelperUpdated(value: MoveToData) {
        value.logMove()
    }
    override fun onNoteOptionSelected(option: NoteOption) {}
    override fun onPickerDismissed() {}
    override fun onNoteItemClicked(item: NoteItem, view: View) {
        NoteItemActions.handleClick(item, view)
    }
    override fun onNoteDataSelected(data: NoteData) {}
    override fun onItemSelected(position: Int) {
    }
    override fun onPhotoSelected(photo: RecentData) {
    }
    override fun onNoteBgSelected(noteBg: NoteBg) {
        NoteBgCallbacks.onNoteBgSelected(noteBg)
    }
    val headerFragment = lazy { Fragment() }
    override fun onNoteLoaded(note: Note) {
    }
    override fun onMoveToSelected(menu: MoveToData) {
        CharUtils.handleMoveTo(menu)
    }
    override fun onNoteBodyUpdated(body: List<NoteBody>) {
        CharUtils.handleNoteBodyList(body)
    }
    override fun onScaleChanged(oldScale: Float, newScale: Float) {
    }

    companion object {
        @JvmStatic
        // ---- from CreateNoteActivity.4.kt
    }

    // ==== Lines taken out of members that are in the built class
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
    // ---- onClick branch: link (the built layout's `done` is the selection mode's done button; viewModel.linkData exists nowhere)
                done.id -> {
                    val link = viewModel.linkData.getLink()
                    // A blank link is ignored, so a URL is opened only when there is a non-blank
                    // link.
                    if (link.isNotBlank()) ViewUtils.openUrl(this@CreateNoteActivity, link)
                }
    // ---- LoadNoteCoroutine loadNote: the editor config of another version (ViewUtils.getConfig)
    viewModel.config = ViewUtils.getConfig(this)

    // ---- LoadNoteCoroutine restoreItem: media blocks and blocks of other versions
        vm.drawingTag -> ({ activity.restoreDrawing(body) })
        vm.tableTag -> ({ activity.restoreTable(body) })
        vm.videoTag -> {
            if (!File(body.txtPath).exists()) return
            ({ activity.restoreVideo(body) })
        }
    // ---- RichTextWatcher.afterTextChanged: Enter in media blocks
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
    // ---- Actions.removeContentView: deleting the media file of a removed image, voice or file block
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

    // ---- onBackspace: the branches of list blocks (wait for BlockViewHolder) and media blocks
            }

            }

    // ---- handleEditorBackspace (empty block): previous list blocks (wait for BlockViewHolder), callout/todo (other version), voice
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


    // ---- handleEditorBackspace (merge): previous list blocks (wait for BlockViewHolder), callout/todo (other version), voice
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
    // ---- launchFilePicker: the attachment (cover) image branch (the cover, another panel)
            // Requests the same image-only media as case 0 but sends the result to a different
            // launcher, so the chosen image is handled on the attachment path.
            2 -> attachmentImagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

    // ---- addImageItem: the image block's text watcher (SecurityQuestionFlowCollector(activity, view, holder, kind), no equivalent)
            // The text watcher is added after the view is in the list, so it is never triggered
            // during setup.
            newEditor.addTextChangedListener(SecurityQuestionFlowCollector(activity, view, h_, 1))
    // ---- addVoiceNoteItem: the cursor editor's text watcher (BlockTextWatcher(activity, view, holder, kind), no equivalent)
            addTextChangedListener(BlockTextWatcher(this@CreateNoteActivity, itemView, holder, 0))
}
