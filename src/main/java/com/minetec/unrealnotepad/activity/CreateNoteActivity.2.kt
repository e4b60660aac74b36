package com.minetec.unrealnotepad.activity

import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.i_2
import androidx.appcompat.widget.r1_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import blocks.CalloutBinding
import callbacks.NoteActionListener
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import app.layout.binding.BlockSelectionBinding
import databinding.TodoBinding
import holders.BlockViewHolder
import listeners.BlockCallbacks
import listeners.BlockPickerCallbacks
import listeners.EditorCallback
import listeners.ItemCallbacks
import listeners.KeyboardVisibilityEventListener
import listeners.NoteEditorListener
import strings.CharUtils
import utils.ViewUtils

class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener,
    EditorCallback, NoteEditorListener, BlockPickerCallbacks, KeyboardVisibilityEventListener,
    ItemCallbacks, BlockCallbacks {

    val resultLauncher: i_2
    val focusChangeListener: com.bumptech.glide.f_2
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

    companion object {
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

    }

}
