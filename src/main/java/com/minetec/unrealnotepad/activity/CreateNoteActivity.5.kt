package com.minetec.unrealnotepad.activity

import actions.NoteActionListener
import android.net.Uri
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.r1_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import blocks.BlockViewHolder
import checks.Preconditions
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.exoplayer2.A_2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.b0_2
import com.google.android.exoplayer2.p_2
import com.google.android.exoplayer2.ui.PlayerControlView
import app.layout.binding.BlockSelectionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.BlockPickerCallbacks
import listeners.EditorActionListener
import listeners.EditorCallback
import listeners.EditorListener
import listeners.NoteEditorListener
import listeners.SelectionListener
import logging.logMove
import logging.logText
import app.data.MoveToData
import utils.getFilePath
import utils.getFileType
import utils.hideView
import utils.isScopedStorage
import utils.setSelectionState
import utils.setupDrag
import utils.showKeyboard
import java.io.File

class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener,
        EditorCallback, EditorListener, NoteEditorListener, SelectionListener, BlockPickerCallbacks,
        EditorActionListener {
    
    val resultLauncher: androidx.activity.result.i_2
    
    val focusChangeListener: com.bumptech.glide.f_2
    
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
    
}
