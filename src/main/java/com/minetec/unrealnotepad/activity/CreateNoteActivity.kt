package com.minetec.unrealnotepad.activity

import android.os.Bundle
import com.bumptech.glide.Glide
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.ActivityResultLauncher
import com.minetec.unrealnotepad.database.entity.Cover
import android.content.res.ColorStateList
import android.widget.TextView
import app.binding.BlockViewHolder
import com.google.android.material.checkbox.MaterialCheckBox
import android.text.Editable
import android.view.ViewGroup
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import actions.Action
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.DetailScreenBinding
import app.layout.binding.TwoTextRowBinding
import app.notes.ui.ViewUtils
import app.data.MoveToData
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.Shared
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnBoldSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnItalicSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnStrikeThroughSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSubscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSuperscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnUnderlineSpan
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.gson.JsonArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.EditorCallback
import listeners.NoteActionListener
import listeners.NoteEditorListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.json.JSONException
import org.json.JSONObject

class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener, EditorCallback,
    NoteEditorListener, BlockPickerCallbacks, listeners.ReminderListener {
    fun showFragment(fragment: Fragment, tag: String) {
        ViewUtils.replaceOrAddFragment(supportFragmentManager, binding.frame.id, fragment, tag)
    }
    val binding by lazy { DetailScreenBinding.inflate(layoutInflater) }
    var editor: UnRichEditor? = null
    val viewModel by lazy { ViewModelProvider(this)[CreateNoteViewModel::class.java] }
    val utilities by lazy { AppDirectories(this) }
    override fun finish() {
        // The result is set before any cleanup, so callers always receive RESULT_OK, whether or
        // not the empty note is dropped.
        setResult(RESULT_OK)
        with(viewModel.noteViewHelper) {
            val finishAction = FinishAction(this@CreateNoteActivity)
            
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

            
            // super.finish runs last, after the empty-note check and the player cleanup.
            super.finish()
        }
    }
    @set:JvmName("assignContentView")
    var contentView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set only when the glass style is off, so that style keeps its
        // own bar appearance.
        if (!Shared.isLiquidGlassEnabled) window.statusBarColor =
            ContextCompat.getColor(this, R.color.md_theme_surfaceContainer)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing note id extra reads as 0L, and loadNote receives it as is.
        val noteId = intent.getLongExtra(viewModel.extraNoteID, 0L)
        binding.apply {
            moreOptions.setOnClickListener(this@CreateNoteActivity)
            save.setOnClickListener(this@CreateNoteActivity)
            addBlockBtm.setOnClickListener(this@CreateNoteActivity)
            addTodo.setOnClickListener(this@CreateNoteActivity)
            myLayout.setOnClickListener(this@CreateNoteActivity)
            done.setOnClickListener(this@CreateNoteActivity)
            sideLayout.setOnClickListener(this@CreateNoteActivity)
            contentContainer.setContainerScrollView(contentScrollView)
            ViewUtils.addBackPressCallback(this@CreateNoteActivity, RegisterBackAction(this@CreateNoteActivity))
            KeyboardVisibilityEvent.setEventListener(
                this@CreateNoteActivity, this@CreateNoteActivity, this@CreateNoteActivity
            )
        }
        // The style panel's state reaches the focused block's editor.
        viewModel.isBold.observe(this, BoldToggleAction(this)::invoke)
        viewModel.isItalic.observe(this, ItalicToggleAction(this)::invoke)
        viewModel.isUnderline.observe(this, UnderlineToggleAction(this)::invoke)
        viewModel.isStrikeThrough.observe(this, StrikeThroughToggleAction(this)::invoke)
        viewModel.isSubscript.observe(this, SubscriptToggleAction(this)::invoke)
        viewModel.isSuperscript.observe(this, SuperscriptToggleAction(this)::invoke)
        viewModel.alignment.observe(this, GravityCallback(this)::invoke)
        // The note is loaded on a background dispatcher so that reading it does not block the main
        // thread. UI work from there must go through runOnMainThread.
        lifecycleScope.launch(Dispatchers.Default) {
            loadNote(noteId)
        }
    }
    override fun onDestroy() {
        // The temp directory is deleted when the activity is destroyed, so its files do not
        // outlive the editing screen. It is cleared before super.onDestroy() runs.
        val tempDir = utilities.tempDir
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

                save.id -> {
                    // In preview mode the save button only leaves preview, and nothing is saved on
                    // that click.
                    if (viewModel.isPreviewMode.value == true) viewModel.setPreviewMode(false)
                    else {
                        saveNote()
                        noteTitle.requestFocus()
                        ViewUtils.hideKeyboard(this@CreateNoteActivity)
                    }
                }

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
        var noteModifiedTimePlain = if (isModified) ViewUtils.getCurrentTimestamp() else vm.existingNote?.modifiedTime ?: "" // if note has been modified since the last save, update its modified time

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
            ViewUtils.getCurrentTimestamp(),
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
    fun applyEditorSettings(editor: UnRichEditor) {
        editor.bold = viewModel.isBold.value ?: false
        editor.italic = viewModel.isItalic.value ?: false
        editor.underline = viewModel.isUnderline.value ?: false
        editor.strikeThrough = viewModel.isStrikeThrough.value ?: false
        editor.subscript = viewModel.isSubscript.value ?: false
        editor.superscript = viewModel.isSuperscript.value ?: false
        viewModel.fontColor.value?.let { color -> editor.setFontColor(color) }
        // With no value set, gravity index 1 and bullet index 0 are used.
        val alignmentIndex = viewModel.textGravity.value ?: 1
        editor.customGravity = (alignmentIndex)
        val bulletTypeIndex = viewModel.bulletType.value ?: 0
        editor.setImage(
            ViewUtils.getIconBitmap(this, bulletTypeIndex, editor.textSize),
            bulletTypeIndex
        )

        // Set hint color from view model.
        editor.setHintTextColor(viewModel.hintTextColor)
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
            ViewUtils.show(imageView)
            ViewUtils.show(imageView2)
            viewModel.selectedBlocks.put(innerNote, viewModel.noteViewHelper.buildNoteBody(innerNote, binding, viewModel))
            ViewUtils.setSelectionTint(imageView2, viewModel.noteColor)
        }
        ViewUtils.tintViews(viewModel.noteColor, imageView, imageView2)
        editor.focusChangeListener = focusChangeListener
        editor.onEnterKeyListener = this
        applyEditorSettings(editor)
        // This applies after applyEditorSettings, so finalEditorGravity overrides the view model's
        // gravity for this row.
        if (applyHtmlListener) {
            editor.customGravity = (finalEditorGravity)
        }

        // One listener instance handles taps on the row, the editor and the selection icon, so all
        // three behave the same.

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
            ViewUtils.showKeyboardDelayed(editor)
        }
    }
    override fun onPause() {
        // The note is saved before super.onPause, so edits are written every time the activity
        // leaves the foreground.
        ViewUtils.hideKeyboard(this)
        saveNote()
        super.onPause()
    }

    // The block calls of the loaders, the text watcher and the panels, in the form they are made.
    fun addEditorItem(
        isFromPosition: Boolean, position: Int, put: Boolean, editorText: String?, addHint: Boolean, focus: Boolean,
        placeCursorStart: Boolean = false, isInEdit: Boolean = false, customGravity: Int = 1, overrideGravity: Boolean = false,
    ) = addEditorItem(this, isFromPosition, position, put, editorText, addHint, focus, placeCursorStart, isInEdit, customGravity, overrideGravity)

    fun addItem(type: Int, gravity: Int, txt: String, fromBackup: Boolean) =
        addItem(dragListSize(), type, gravity, this, txt, false, true, false, false, false, fromBackup)

    private fun dragListSize() = binding.dragList.childCount

    // Work queued while a note loads (from the loading thread), run in order on the main thread.
    fun enqueue(action: () -> Unit) = runOnMainThread { action() }

    fun setUpNewNote(binding: DetailScreenBinding) = lifecycleScope.launch { loadNewNote(binding) }

    fun showNote(binding: DetailScreenBinding, note: Note) = lifecycleScope.launch { loadEditingNote(binding, note) }

    fun clearNoteItems() = binding.dragList.removeAllViews()

    fun addEmptyItem() = addEditorItem(false, 0, false, "", true, false)

    fun onNoteItemsRestored() = RestoreAllNoteItems1_1(this).invoke()

    fun applyNoteBg(bg: NoteBg) {
        viewModel.noteBg.value = bg
        viewModel.noteViewHelper.applyNoteBackground(bg, binding)
    }

    fun restoreTextItem(body: NoteBody) =
        if (body.TAG == viewModel.textTag) RestoreAllNoteItems1_5(this, body).invoke() else RestoreAllNoteItems1_3(body, this).invoke()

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
                    addItem(baseInsertIndex, type, 0, this, before, true, true, true, true, false, false)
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
                        addItem(baseInsertIndex, type, 0, this, before, true, true, true, true, false, false)
                    }
                }

            }

        } else {
            addItem(baseInsertIndex, type, 0, this, "", true, false, true, false, false, false)
        }
        editNode.loadingHtml = false
    }
    fun onStateChanged(state: Boolean) {}

    // The keyboard opened or closed (KeyboardVisibilityEvent, set up in onCreate).
    override fun onVisibilityChanged(isOpen: Boolean) = onStateChanged(isOpen)
    fun onBackspace() {
        val current = focusedChild() ?: return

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

            current is LinearLayout && current.tag == viewModel.numberedTag -> {
                val numberedBinding = BlockViewHolder.bindNumbered(current)
                val numberedEditor = numberedBinding.createNoteNumberedText as UnRichEditor
                val text = numberedEditor.text
                val numberView = numberedBinding.content as TextView
                if (text != null && !text.isBlank()) {
                    // Cursor at the start of a non-empty item: merge its text into the previous block
                    if (numberedEditor.selectionStart == 0 && !text.toString().isBlank()) {
                        val previous = previousSibling(current)
                        val targetEditor: UnRichEditor = when {
                            previous is ConstraintLayout && previous.tag == viewModel.headerTag ->
                                BlockSelectionBinding.bind(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "T" ->
                                BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "S" ->
                                BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "H" ->
                                BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "ST" ->
                                BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "CA" ->
                                BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == viewModel.checkboxTag ->
                                BlockViewHolder.bindCheckbox(previous).checkboxEditText as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.bulletTag ->
                                BlockViewHolder.bindBullet(previous).createNoteBulletText as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                                val previousBinding = BlockViewHolder.bindNumbered(previous)
                                val previousEditor = previousBinding.createNoteNumberedText as UnRichEditor
                                val previousText = previousEditor.text
                                if (previousText != null && !previousText.isBlank()) {
                                    removeViewFromList(current)
                                    val previousNumber = (previousBinding.content as TextView).text
                                    // After the current item is removed, numbering restarts from
                                    // the previous item's own number so later items close the gap.
                                    // The label is read by parseLabelNumber ("3." gives 3).
                                    renumberNumberedTexts(previous, parseLabelNumber(previousNumber.trim().toString()))
                                    // The watcher is muted while the merged text is appended, so
                                    // the two appends are not handled as user typing; it is turned
                                    // back on right after.
                                    previousEditor.loadingHtml = true
                                    previousEditor.append(" ")
                                    previousEditor.append(text)
                                    previousEditor.post {
                                        // The selection is posted so it runs after the appended
                                        // text is laid out; length minus the merged text's length
                                        // puts the cursor at the join point, just after the added
                                        // space.
                                        previousEditor.setSelection(previousEditor.length() - text.length)
                                    }
                                    previousEditor.loadingHtml = false
                                    return
                                }
                                // A blank previous numbered item is dropped instead, and the
                                // current item keeps its text and takes over numbering from its
                                // own number.
                                removeViewFromList(previous)
                                val currentNumber = numberView.text
                                renumberNumberedTexts(current, parseLabelNumber(currentNumber?.trim().toString()))
                                return
                            }

                            else -> {
                                // The index is read before removal, since the block is no longer
                                // in the container afterwards.
                                var position = binding.editorContainer.indexOfChild(current)
                                val isFirst = isFirstBlock(current)
                                removeViewFromList(current)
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
                        appendEditableText(current, previous as ViewGroup, text, targetEditor)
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
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockSelectionBinding.bind(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "T" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "S" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "H" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "ST" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "CA" -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == viewModel.checkboxTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockViewHolder.bindCheckbox(previous).checkboxEditText as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.bulletTag -> {
                        val next = nextSibling(current)
                        if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                            renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                        }
                        BlockViewHolder.bindBullet(previous).createNoteBulletText as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                        val previousBinding = BlockViewHolder.bindNumbered(previous)
                        // Removed first, then numbering continues from the previous item so any
                        // items after this one shift down by one.
                        removeViewFromList(current)
                        val previousNumber = (previousBinding.content as TextView).text
                        renumberNumberedTexts(previous, parseLabelNumber(previousNumber.trim().toString()))
                        val previousEditor = previousBinding.createNoteNumberedText as UnRichEditor
                        focusEditorAtEnd(previousEditor)
                        return
                    }

                    else -> {
                        // With no editable block before, the empty item is replaced by an empty
                        // text block so the note keeps an editable line.
                        var position = binding.editorContainer.indexOfChild(current)
                        val isFirst = isFirstBlock(current)
                        removeViewFromList(current)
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
                removeGroup(current, targetEditor)
            }

        }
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
            val prevEditor: UnRichEditor = when {
                previous is ConstraintLayout && previous.tag == viewModel.editorTag ->
                    BlockSelectionBinding.bind(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == TEXT_BLOCK ->
                    BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == SUBTITLE_BLOCK ->
                    BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == HEADING_BLOCK ->
                    BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == SUBHEADER_BLOCK ->
                    BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == CAPTION_BLOCK ->
                    BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem

                else -> return
            }

            // The empty editor is removed and the previous block's editor is passed on, so it can
            // take the focus.
            removeGroup(currentLayout, prevEditor)

        }
        // Case 2: Non-empty -> if cursor at start, merge content into the previous text editor
        // or move focus to the cursor holder of a non-text block
        else {
            // Backspace only merges when the cursor sits at position 0; anywhere else the editor
            // handles the key as a normal character delete.
            if (editNode.selectionStart == 0 && editableText.toString().isNotBlank()) {
                val previous = previousSibling(currentLayout)
                val prevEditor: UnRichEditor = when {
                    previous is ConstraintLayout && previous.tag == viewModel.editorTag -> BlockSelectionBinding.bind(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == TEXT_BLOCK -> BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == SUBTITLE_BLOCK -> BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == HEADING_BLOCK -> BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == SUBHEADER_BLOCK -> BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == CAPTION_BLOCK -> BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem
                    else -> return
                }

                // The cast is safe here because every branch that reaches this point matched a
                // ConstraintLayout or LinearLayout for previous.
                appendEditableText(currentLayout, previous as ViewGroup, editableText, prevEditor)
            }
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
    fun removeViewFromList(view: View?) {
        binding.dragList.removeView(view)
    }
    fun removeGroup(group: ViewGroup, editor: UnRichEditor) {
        removeViewFromList(group)
        focusEditorAtEnd(editor)
    }
    // Focus goes to a block's editor with the cursor after its text.
    fun focusEditorAtEnd(editor: UnRichEditor) {
        editor.requestFocus()
        editor.setSelection(editor.length())
    }

    // The block whose text was merged into its neighbour (or the empty neighbour) leaves the list.
    fun setLastFocusedView(view: View) = removeViewFromList(view)

    fun addTextItem(atIndex: Boolean, index: Int, hasText: Boolean, text: String, focus: Boolean, selectAll: Boolean = false, gravity: Int = 1, fromBackup: Boolean = false) =
        addTextItem(this, atIndex, index, hasText, text, focus, selectAll, false, gravity, fromBackup)

    fun addCheckboxItem(atIndex: Boolean, index: Int, hasText: Boolean, text: String, checked: Boolean, focus: Boolean, gravity: Int, fromBackup: Boolean) =
        addCheckboxItem(this, atIndex, index, hasText, text, checked, focus, false, false, gravity, fromBackup)

    // A saved numbered item: its label ("3.") gives the number.
    fun addNumberedItem(txt: String, numberTxt: String, gravity: Int, fromBackup: Boolean) =
        addNumberedItem(dragListSize(), numberTxt.removeSuffix(".").toIntOrNull() ?: 1, gravity, this, txt, false, true, false, false, false, fromBackup)

    fun restoreCheckList(body: NoteBody) = RestoreAllNoteItems1_4(this, body).invoke()

    fun restoreBullet(body: NoteBody) = RestoreAllNoteItems1_2(body, this).invoke()

    fun restoreNumbered(body: NoteBody) = RestoreAllNoteItems1_6(this, body).invoke()

    fun nextSibling(view: View): View? = binding.dragList.getChildAt(binding.dragList.indexOfChild(view) + 1)

    fun isFirstBlock(view: View) = binding.dragList.indexOfChild(view) == 0

    // The number of a numbered item's label ("3." gives 3).
    fun parseLabelNumber(label: String) = ViewUtils.parseIntOrDefault(label.removeSuffix("."))

    // The list calls of the Checkbox/Numbered/CreateBullet actions, in the form they are made.
    fun addCheckboxItem(forTextView: Boolean, index: Int, withDivider: Boolean, initialText: String, isCompleted: Boolean, refreshMargins: Boolean) =
        addCheckboxItem(this, forTextView, index, withDivider, initialText, isCompleted, refreshMargins)

    fun addNumberedItem(forTextView: Boolean, index: Int, withDivider: Boolean, startingNumber: Int, initialText: String, refreshMargins: Boolean) =
        addNumberedItem(index, startingNumber, 1, this, initialText, forTextView, withDivider, refreshMargins)

    fun createNewCheckbox(view: View?) {
        viewModel.noteViewHelper.onCheckboxAction(view, viewModel, binding, application,
            CheckboxAddAction(this),
            CheckboxIndexAction(this))
    }
    fun createNewNumbered(view: View?) {
        viewModel.noteViewHelper.onNumberedAction(view, viewModel, binding, application,
            NumberedAddAction(this),
            NumberedIndexAction(this),
            NumberedRenumberAction(this))
    }
    fun createNewBullet(view: View?) {
        viewModel.noteViewHelper.onCheckboxAction(view, viewModel, binding, application, CreateBulletAction(this), CreateBulletCallback(this))
    }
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
                    2 -> createNewBullet(linear)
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
                            false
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
                            false
                        )
                    }
                    
                    3 -> {
                        val numbered = addNumberedItem(
                            pos,
                            position,
                            0,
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
                        nextSibling(thisnumbered)?.let { nextNumbered ->
                            if (nextNumbered is LinearLayout && nextNumbered.tag == viewModel.numberedTag) {
                                renumberNumberedTexts(thisnumbered, position)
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
                        createNewBullet(linear)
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
            val isLastChild = isLastChildView(linear)
            removeViewFromList(linear)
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
                false
            )
        }
        edittextselect.loadingHtml = false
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

    companion object {
        // The style state at the caret: the style panel shows the styles of the text before it.
        @JvmStatic
        fun updateSpanStates(activity: CreateNoteActivity, start: Int, end: Int, text: Editable, editor: UnRichEditor) {
            val vm = activity.viewModel
            vm.boldState.value = text.getSpans(start, end, UnBoldSpan::class.java).isNotEmpty()
            vm.italicState.value = text.getSpans(start, end, UnItalicSpan::class.java).isNotEmpty()
            vm.underlineState.value = text.getSpans(start, end, UnUnderlineSpan::class.java).isNotEmpty()
            vm.strikeThroughState.value = text.getSpans(start, end, UnStrikeThroughSpan::class.java).isNotEmpty()
            vm.subscriptState.value = text.getSpans(start, end, UnSubscriptSpan::class.java).isNotEmpty()
            vm.superscriptState.value = text.getSpans(start, end, UnSuperscriptSpan::class.java).isNotEmpty()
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
            activity.setupEditorRow(newEditor,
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
            if (put) editor.appendHtml(editorText.orEmpty())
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
            editor.focusChangeListener = activity.focusChangeListener
            editor.onEnterKeyListener = activity
            activity.applyEditorSettings(editor)

            if (overrideGravity) {
                editor.customGravity = (customGravity)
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
                ViewUtils.showKeyboardDelayed(editor)
            }

        }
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
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            (holder.secondView as View).setBackgroundTintList(ColorStateList.valueOf(activity.viewModel.noteColor))
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            // Every block takes the same activity-wide focus listener and the activity as its
            // enter-key listener, so key and focus handling stays in one place whichever block
            // type is added.
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity
            activity.applyEditorSettings(newEditor)
            // Gravity is applied only when customGravity is set; otherwise the gravity argument, 1
            // by default, is ignored.
            if (customGravity) newEditor.customGravity = gravity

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
                ViewUtils.showKeyboardDelayed(newEditor)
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
            newEditor.addTextChangedListener(LineCountMarginWatcher(holder, size))

            if (hasText) {
                newEditor.appendHtml(text)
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
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            newCheckBox.buttonTintList = ColorStateList.valueOf(activity.viewModel.noteColor)
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity
            activity.applyEditorSettings(newEditor)
            if (customGravity) newEditor.customGravity = gravity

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
                ViewUtils.showKeyboardDelayed(newEditor2)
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
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            numberText.setTextColor(activity.viewModel.noteColor)
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity
            activity.applyEditorSettings(newEditor)
            if (customGravity) newEditor.customGravity = gravity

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
                ViewUtils.showKeyboardDelayed(newEditor)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)

            // The returned position reflects where the view ended up, which is the end of the list
            // when atIndex is false.
            return indexOfChild
        }
    }
    override fun onBottomSheetOption(option: Int, sheetTitle: String) {
        // Any other sheet title is ignored.
        if (sheetTitle != getString(R.string.create_note_options)) return

        when (option) {
            2 -> launchAuthentication(getString(if (viewModel.isLocked) R.string.unlock_note else R.string.lock_note), ToggleLockAction(this))
            3 -> ViewUtils.showConfirmDialog(this, getString(R.string.archive_note), ConfirmArchiveAction(this))
            4 -> { // pin/unpin
                viewModel.isPinned = !viewModel.isPinned
            }
            5 -> { // move to folder
                MoveToFolderFragment().apply { listener = this@CreateNoteActivity; isNoteMove = true }.show(supportFragmentManager, "Move")
            }
            7 -> {
                viewModel.isFavourite = !viewModel.isFavourite
            }
            8 -> { // set reminder
                NewReminderFragment().apply { reminder = viewModel.reminder }.show(supportFragmentManager, "Reminder")
            }
            9 -> ViewUtils.showConfirmDialog(this, getString(R.string.delete_note), ConfirmDeleteAction(this))
        }
    }
    /**
     * Only the view model's folder id and name change here; the note is not saved by this call.
     */
    override fun moveNoteToFolder(folder: MoveToData) {
        viewModel.apply {
            folderId = folder.id
            folderName = folder.name
        }
        ViewUtils.showShortToast(this@CreateNoteActivity, this@CreateNoteActivity.getString(R.string.move_to_folder)+" ${folder.name}")
    }
    override fun setReminder(noteReminder: NoteReminder, dateString: String) {
        // The toast appears only for an active reminder; the reminder is stored and the save state
        // refreshed either way.
        if (noteReminder.reminderStatus) {
            ViewUtils.showShortToast(this, "Reminder set for $dateString \u2022 ${noteReminder.reminderTime}")
        }

        val model = viewModel
        model.reminder = noteReminder
    }
    // ==== The editor looks (issue 9 jobs 5-7): background, cover, Unsplash, share as image
    fun shareNoteAsImage() {
        val bindingL = binding
        val layoutImageBinding = TwoTextRowBinding.inflate(layoutInflater)
        // The binding is inflated on the calling thread before the work moves to the IO
        // dispatcher, and the launch is tied to the activity's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            shareNoteAsImageLayout(this@CreateNoteActivity, layoutImageBinding, bindingL)
        }
    }
    // the app directories under the name the share and cover code use
    val fileManager get() = utilities
    fun loadCoverImage(cover: Cover, binding: DetailScreenBinding) {
        val activity = this
        val request = Glide.with(activity)
            .load(cover.path)
            .override(binding.leftPanel.measuredWidth,
                activity.getResources().getDimensionPixelSize(R.dimen.cover_height))
        // The result callback is run on the main thread.
        request.into(
            SecurityAnswerFlowCollector(
                activity, cover, binding
            )
        )
    }
    // The cover from the gallery (launchFilePicker's attachment-image branch, PermissionFor.COVER): the
    // picked image is copied into the cover folder and set through CoverPhotoCallback.
    val attachmentImagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> if (uri != null) copyCoverPhoto(uri) }
    fun requestPermission() = attachmentImagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    private fun copyCoverPhoto(uri: android.net.Uri) {
        val file = java.io.File(utilities.coverDir.apply { mkdirs() }, "${System.currentTimeMillis()}.jpg")
        viewModel.copyMediaToAppDirectory(uri, file) { if (it == 0) CoverPhotoCallback(this)(file.path) }
    }
    // ==== End of the editor looks block
}
