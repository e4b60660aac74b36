package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import actions.NoteActionListener
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.DetailScreenBinding
import dagger.hilt.android.AndroidEntryPoint
import holders.BlockViewHolder
import listeners.BlockCallbacks
import listeners.BlockPickerCallbacks
import listeners.EditorCallback
import listeners.MediaCallbacks
import listeners.NoteCallbacks
import listeners.NoteEditorListener
import app.data.FNotes
import app.data.MoveToData
import utils.ViewUtils
import java.io.File

@AndroidEntryPoint
class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener, EditorCallback, NoteEditorListener,
    BlockPickerCallbacks, NoteCallbacks, BlockCallbacks, MediaCallbacks {

    val binding by lazy { DetailScreenBinding.inflate(layoutInflater) }
    lateinit var editor: UnRichEditor
    val viewModel by lazy { ViewModelProvider(this)[CreateNoteViewModel::class.java] }
    /**
     * Each NoteNav reads its launcher when it is first used, so the lateinit launchers must be
     * assigned before then.
     */
    private val nav22 by lazy { NoteNav(this, utilities, capturePhotoLauncher) { viewModel } }
    private val nav1 by lazy { NoteNav(this, utilities, imagePickerLauncher) { viewModel } }
    private lateinit var capturePhotoLauncher: ActivityResultLauncher<Uri?>
    private val nav2 by lazy { NoteNav(this, utilities,pickAudioLauncher) { viewModel } }
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var pickAudioLauncher: ActivityResultLauncher<Intent>
    /**
     * Registered as a property initializer, so it exists before the activity is started, as the
     * Activity Result API requires.
     */
    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) launchFilePicker()
    }
    val utilities by lazy { AppDirectories(this) }
    private val newAddBlocks by lazy { NewBlock(viewModel, utilities, binding, this, this) }
    private val changeBlocks by lazy { ChangeBlock(viewModel, binding, this, this) }
    private var colorPosition = -1
    var contentView: View? = null

    companion object {
        /**
         * The native library must be loaded before iB is called; a static init loads it once when
         * the class is first used.
         */
        init {
            System.loadLibrary("unrealnotepad")
        }
    }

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

    override fun onNoteSelected(note: FNotes) {}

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
}
